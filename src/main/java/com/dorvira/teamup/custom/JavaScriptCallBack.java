package com.dorvira.teamup.custom;

/** Bridge the feed html calls from JavaScript when one of its text elements is clicked. */
public interface JavaScriptCallBack {
    void onClickText(int index);
}
