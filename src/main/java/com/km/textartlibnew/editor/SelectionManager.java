package com.km.textartlibnew.editor;

import com.km.textartlibnew.model.TextStyle;

import java.util.ArrayList;

public class SelectionManager {

    public interface SelectionListener {
        public void onItemChanged(TextStyle item);
    }

    private static final SelectionManager instance = new SelectionManager();
    private TextArtItem selectedItem;
    private ArrayList<SelectionListener> listeners = new ArrayList<>();

    /**
     * This private constructor is ensuring the singleton pattern, not allowing to instantiation
     * of this class from outside but using only internally.
     */
    private SelectionManager() {
        selectedItem = null;
    }

    /**
     * Returns the shared instance.
     */
    public static SelectionManager getInstance() {
        return (instance);
    }

    public void addListener(SelectionListener listener) {
        listeners.add(listener);
    }

    public TextArtItem getSelectedItem() {
        return selectedItem;
    }

    public void notifyListeners(TextStyle item) {
        for (SelectionListener listener : listeners) {
            listener.onItemChanged(item);
        }
    }

    public void removeListener(SelectionListener listener) {
        listeners.remove(listener);
    }


}
