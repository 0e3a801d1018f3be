package com.dorvira.teamup.ui.holder;

import unnamed.BaseViewHolder;

public class ChatRoomHistoryViewHolder extends BaseViewHolder {
    /**
     * Reachable only from subclasses or this package; gives the base holder no context and no item
     * view.
     */
    protected ChatRoomHistoryViewHolder() {
        super(null, null);
    }
}
