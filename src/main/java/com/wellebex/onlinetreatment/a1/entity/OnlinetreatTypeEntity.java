/*
 * Bundles three int values with a ChatMessageConsType as one option entry. The only constructor
 * takes all four values, so none starts unset; the setters can replace them afterwards.
 */
package com.wellebex.onlinetreatment.a1.entity;

import com.wellebex.bridge.enums.ChatMessageConsType;

public class OnlinetreatTypeEntity {

    public OnlinetreatTypeEntity(int titleIcon, int title, int intro, ChatMessageConsType type) {
        this.titleIcon = titleIcon;
        this.title = title;
        this.intro = intro;
        this.type = type;
    }


    private int titleIcon;

    private int title;

    private int intro;

    private ChatMessageConsType type;

    public int getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(int titleIcon) {
        this.titleIcon = titleIcon;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getIntro() {
        return intro;
    }

    public void setIntro(int intro) {
        this.intro = intro;
    }

    public ChatMessageConsType getType() {
        return type;
    }

    public void setType(ChatMessageConsType type) {
        this.type = type;
    }
}
