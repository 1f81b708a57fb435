package com.telvoto.baselibrary.model;

import com.chad.library.adapter.base.entity.JSectionEntity;

import org.json.JSONObject;

/**
 * A function tile (home grid, "my" grid, function search, common-function editor). Either a
 * server row (name, icon_url, url, ...) or a local tile made from a string and a drawable
 * resource. In the editor's sectioned list a row may be a section header.
 */
public class Common_tools extends JSectionEntity {
    private String id = "";
    private String name = "";
    /** "1" shows the red dot. */
    private String is_show = "";
    /** Key of the tile, e.g. "more"; local tiles keep their tag here. */
    private String icon = "";
    private String url = "";
    private String icon_url = "";
    private String context = "";
    /** Section title, for header rows. */
    private String header = "";
    private int nameId;
    private int icon_url_id;
    private boolean isHeader;

    public Common_tools() {
    }

    /**
     * A server row. {@code source} tells where it came from (1 editor lists, 2 union tiles,
     * 3 search, 4 system list, 5 role tiles); all read the same fields. A row with a
     * "header" and no "id" is a section header.
     */
    public Common_tools(JSONObject json, int source) {
        id = json.optString("id");
        name = json.has("name") ? json.optString("name") : json.optString("title");
        is_show = json.optString("is_show");
        icon = json.optString("icon");
        url = json.optString("url");
        icon_url = json.optString("icon_url");
        context = json.optString("context");
        header = json.optString("header");
        isHeader = json.has("header") && !json.has("id");
    }

    /** A local tile: a string resource for the name, a drawable resource for the image. */
    public Common_tools(int nameId, int iconId, String tag) {
        this.nameId = nameId;
        this.icon_url_id = iconId;
        this.icon = tag;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getIs_show() { return is_show; }
    public void setIs_show(String is_show) { this.is_show = is_show; }

    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public String getIcon_url() { return icon_url; }
    public void setIcon_url(String icon_url) { this.icon_url = icon_url; }

    public String getContext() { return context; }
    public void setContext(String context) { this.context = context; }

    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }

    public int getNameId() { return nameId; }
    public void setNameId(int nameId) { this.nameId = nameId; }

    public int getIcon_url_id() { return icon_url_id; }
    public void setIcon_url_id(int icon_url_id) { this.icon_url_id = icon_url_id; }

    @Override
    public boolean isHeader() { return isHeader; }
}
