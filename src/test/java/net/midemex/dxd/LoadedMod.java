package net.midemex.dxd;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;

import net.minecraft.server.level.ServerPlayer;
import standin.Host;

/** Loads the mod in the stand-in host before each test, as the console does, and keeps what it prints. */
public abstract class LoadedMod {
    protected final List<String> out = new ArrayList<>();
    protected Host host;
    protected ServerPlayer player;

    @BeforeEach
    void load() throws Exception {
        host = new Host(out::add);
        player = host.player;
    }

    protected void tick(int n) {
        for (int i = 0; i < n; i++) host.tick();
    }

    protected boolean printed(String text) {
        return out.stream().anyMatch(l -> l.contains(text));
    }
}
