package com.welroto.domain.levels;

import java.util.List;

/**
 * Gson DTO of the levels answer: the list of tab roots.
 */
public class LevelsList {
    private List<TabRootEntity> tabs;

    public List<TabRootEntity> getTabs() {
        return tabs;
    }
}
