// Stand-in for the outside DreamCraft announcement service: only records which mod set it up.
package dreamcraftnetwork.announcements;

public final class AnnouncementAPI {
    private static String modId;

    private AnnouncementAPI() {}

    public static void initialize(String modId) {
        AnnouncementAPI.modId = modId;
        System.out.println("Announcements set up for " + modId);
    }

    public static String initializedFor() {
        return modId;
    }
}
