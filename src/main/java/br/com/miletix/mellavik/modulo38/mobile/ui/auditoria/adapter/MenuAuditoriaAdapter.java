/*
 * Pager adapter with exactly one page, which is the conference fragment for the Auditoria given at
 * construction.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.Auditoria;
import br.com.miletix.mellavik.modulo38.mobile.ui.auditoria.AuditoriaConferenciaFragment;

public class MenuAuditoriaAdapter extends FragmentPagerAdapter {

    private final Auditoria auditoria;

    public MenuAuditoriaAdapter(FragmentManager manager, Auditoria auditoria) {
        super(manager);
        this.auditoria = auditoria;
    }


    @Override
    public Fragment getItem(int position) {
        // Position is ignored, and each call builds a new fragment for the same audit. Since
        // getCount is 1, the pager only ever asks for position 0.
        return AuditoriaConferenciaFragment.instance(auditoria);
    }

    @Override
    public int getCount() {
        return 1;
    }
}
