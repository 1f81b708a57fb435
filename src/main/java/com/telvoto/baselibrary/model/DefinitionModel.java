package com.telvoto.baselibrary.model;

/**
 * One play or download quality of a video: its label (for example 标清, 流畅 or 高清) and the
 * address of the file in that quality. getName() is the label too; the quality lists show it.
 */
public class DefinitionModel {
    private final String definition;
    private final String path;

    public DefinitionModel(String definition, String path) {
        this.definition = definition;
        this.path = path;
    }

    public String getDefinition() {
        return definition;
    }

    public String getName() {
        return definition;
    }

    public String getPath() {
        return path;
    }
}
