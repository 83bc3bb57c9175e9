package app.download.api.core.base.entity;

import java.util.List;

import app.download.api.core.DislikeItem;

/**
 * What the reward video's dislike dialog offers.
 */
public class DialogData {
    public final List<DislikeItem> dislikeItems;

    public DialogData(List<DislikeItem> dislikeItems) {
        this.dislikeItems = dislikeItems;
    }
}
