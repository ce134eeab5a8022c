package com.welroto.domain.levels;

/**
 * Gson DTO of one tab root in LevelsList.
 */
public class TabRootEntity {
}
