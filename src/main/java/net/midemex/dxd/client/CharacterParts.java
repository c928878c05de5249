/*
 * Lists, per character kind, the extra boxes added to the humanoid mesh.
 * DxdCharacterModel.createLayer builds each box under its parent part, and the model constructor
 * later finds each one by parent and name, so both steps read the same immutable lists.
 */
package net.midemex.dxd.client;

import java.util.List;
import java.util.Map;

/**
 * 各角色的網格特色零件 (尾巴、翅膀、貓耳、布料等)。
 * 每個 Extra = (名稱, 父零件, 貼圖 UV, 框原點, 框尺寸, 相對父零件的 pivot 偏移)。
 */
public final class CharacterParts {
    /**
     * u and v are the texture offset; ox, oy, oz and w, h, d are the box corner and size given to
     * addBox; px, py, pz are the pivot offset from the parent part. A box takes 2*(w+d) texels
     * across, so hair_spike_a at u=64 with w=2 and d=2 spans 64 to 71, and the next spike starts
     * at 73. Every u here is at least 64.
     */
    public record Extra(String name, String parent,
                        int u, int v,
                        float ox, float oy, float oz,
                        float w, float h, float d,
                        float px, float py, float pz) {}

    /**
     * Names must be distinct within a list because the model keys parts by name alone. setupAnim
     * moves only wing_l, wing_r, tail, ear_l, ear_r, cape, ponytail, hair_long, hair_back and
     * ribbon; the other parts keep their built pose.
     */
    public static final Map<String, List<Extra>> BY_CHARACTER = Map.of(
        // issei: spiky hair + left-arm gauntlet
        "issei", List.of(
            new Extra("hair_spike_a", "head",   64, 0, -1, -3, -1, 2, 3, 2,  0.0f, -8.0f,  0.0f),
            new Extra("hair_spike_b", "head",   73, 0, -1, -3, -1, 2, 3, 2, -2.5f, -8.0f,  0.0f),
            new Extra("hair_spike_c", "head",   82, 0, -1, -3, -1, 2, 3, 2,  2.5f, -8.0f,  0.0f),
            new Extra("gauntlet",     "left_arm", 91, 0, -2.0f, 2.0f, -3.0f, 6, 8, 6,  0.0f,  0.0f,  0.0f)
        ),
        // rias: long hair + side locks + wings
        "rias", List.of(
            new Extra("hair_long",  "head", 64, 0, -5, -7, -1, 10, 16, 2,  0.0f,  0.0f,  4.0f),
            new Extra("hair_side_l","head", 89, 0, -1, -1, -1, 2, 9, 2,  3.6f,  0.0f, -3.0f),
            new Extra("hair_side_r","head", 98, 0, -1, -1, -1, 2, 9, 2, -3.6f,  0.0f, -3.0f),
            new Extra("wing_l",     "body", 64, 19, 0, -2.0f, 0.0f, 12, 14, 1,  2.0f, 2.0f, 2.5f),
            new Extra("wing_r",     "body", 91, 19, -12, -2.0f, 0.0f, 12, 14, 1, -2.0f, 2.0f, 2.5f)
        ),
        // akeno: ponytail + ribbon + wings
        "akeno", List.of(
            new Extra("ponytail",   "head", 64, 0, -1.5f, 0.0f, -1.5f, 3, 17, 3,  0.0f, -6.0f,  4.5f),
            new Extra("ribbon",     "head", 77, 0, -2.0f, -1.0f, -1.0f, 4, 2, 2,  0.0f, -6.0f,  4.5f),
            new Extra("wing_l",     "body", 90, 0, 0, -2.0f, 0.0f, 12, 14, 1,  2.0f, 2.0f, 2.5f),
            new Extra("wing_r",     "body", 64, 21, -12, -2.0f, 0.0f, 12, 14, 1, -2.0f, 2.0f, 2.5f)
        ),
        // koneko: cat ears + hairpin + tail
        "koneko", List.of(
            new Extra("ear_l",  "head", 64, 0, -1.0f, -3.0f, -0.5f, 2, 3, 1,  2.5f, -8.0f, 0.0f),
            new Extra("ear_r",  "head", 71, 0, -1.0f, -3.0f, -0.5f, 2, 3, 1, -2.5f, -8.0f, 0.0f),
            new Extra("hairpin","head", 78, 0, -0.5f, -0.5f, -0.5f, 1, 1, 1, -3.0f, -6.0f, -4.2f),
            new Extra("tail",   "body", 83, 0, -1.0f, 0.0f, 0.0f, 2, 10, 2,  0.0f, 10.0f,  2.0f)
        ),
        // kiba: hair tuft + sash
        "kiba", List.of(
            new Extra("hair_tuft", "head", 64, 0, -1.5f, -1.0f, -1.0f, 3, 2, 2,  0.0f, -8.0f, -3.0f),
            new Extra("sash",      "body", 75, 0, -4.0f, 0.0f, -2.5f, 8, 2, 5,  0.0f,  5.0f,  0.0f)
        ),
        // asia: veil + long hair + wings
        "asia", List.of(
            new Extra("veil",      "head", 64, 0, -5, -2.0f, -5, 10, 3, 10,  0.0f, -8.0f, 0.0f),
            new Extra("hair_long", "head", 105, 0, -4, -7, -1, 8, 12, 2,  0.0f,  0.0f,  4.0f),
            new Extra("wing_l",    "body", 64, 15, 0, -1.0f, 0.0f, 8, 9, 1,  2.0f, 2.0f, 2.5f),
            new Extra("wing_r",    "body", 83, 15, -8, -1.0f, 0.0f, 8, 9, 1, -2.0f, 2.0f, 2.5f)
        ),
        // xenovia: hair streak + back hair + cape
        "xenovia", List.of(
            new Extra("hair_streak","head", 64, 0, -0.5f, -1.0f, -0.5f, 1, 6, 1, -2.0f, -6.0f, -4.2f),
            new Extra("hair_back",  "head", 69, 0, -4, -4, -1, 8, 7, 2,  0.0f,  0.0f,  4.0f),
            new Extra("cape",       "body", 90, 0, -4, 0.0f, 0.0f, 8, 16, 1,  0.0f, 1.0f, 2.5f)
        )
    );

    /**
     * Blocks instantiation, since the class only holds the static table.
     */
    private CharacterParts() {}
}
