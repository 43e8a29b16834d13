/*
 * Shares the selected conference item between screens through LiveData: select stores the item and
 * the observers of getSelected are notified. Because select uses setValue, it must be called on
 * the main thread.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.shared;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.AbstractItemConferencia;

public class ConferidoViewModel extends ViewModel {

    private final MutableLiveData<AbstractItemConferencia> selected = new MutableLiveData<>();

    public void select(AbstractItemConferencia item) {
        selected.setValue(item);
    }

    public LiveData<AbstractItemConferencia> getSelected() {
        return selected;
    }
}
