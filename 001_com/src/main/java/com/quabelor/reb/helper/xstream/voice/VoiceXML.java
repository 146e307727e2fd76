package com.quabelor.reb.helper.xstream.voice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The root of a voice document: its forms and menus. */
public class VoiceXML implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<VoiceForm> forms = new ArrayList<VoiceForm>();
    private List<VoiceMenu> menus = new ArrayList<VoiceMenu>();

    /** Adds a form. */
    public void addVoiceForm(VoiceForm form) {
        getForms().add(form);
    }

    /** Adds a menu. */
    public void addVoiceMenu(VoiceMenu menu) {
        getMenus().add(menu);
    }

    /** Returns the forms. */
    public List<VoiceForm> getForms() {
        if (forms == null) {
            forms = new ArrayList<VoiceForm>();
        }
        return forms;
    }

    /** Returns the menus. */
    public List<VoiceMenu> getMenus() {
        if (menus == null) {
            menus = new ArrayList<VoiceMenu>();
        }
        return menus;
    }
}
