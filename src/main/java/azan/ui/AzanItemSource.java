package azan.ui;

import java.util.List;

/**
 * A fixed list of selectable sounds (Track entries) for one kind of playback: the azans, the
 * majlesi recitations or the other players.
 */
public interface AzanItemSource {
    List getItems();
}
