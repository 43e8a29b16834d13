/*
 * Supplies the two pages of the checking screen: position 0 is an ItensConferirFragment, which
 * gets the service, and position 1 an ItensConferidosFragment. Both are built over the same
 * Conferencia and filial.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.AbstractItemConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.conferencia.Conferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.ConferenciaService;

public final class MenuConferenciaAdapter extends FragmentPagerAdapter {

    private final AbstractItemConferencia item;
    private final String filial;
    private final ConferenciaService service;
    private final Conferencia conferencia;

    public MenuConferenciaAdapter(
            final FragmentManager fm,
            final Conferencia conferencia,
            final AbstractItemConferencia item,
            final String filial, final ConferenciaService service) {
        super(fm);
        this.item = item;
        this.filial = filial;
        this.service = service;
        this.conferencia = conferencia;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount is 2, so only positions 0 and 1 are requested; the default repeats page 0.
        switch (position) {
            case 0:
                return ItensConferirFragment.instance(conferencia, filial, service);
            case 1:
                return ItensConferidosFragment.instance(conferencia, filial);
            default:
                return ItensConferirFragment.instance(conferencia, filial, service);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager drop and re-create every page on
        // notifyDataSetChanged. FragmentPagerAdapter reattaches the fragment already stored under
        // that page's tag, so its view is rebuilt rather than getItem being called.
        return POSITION_NONE;
    }
}
