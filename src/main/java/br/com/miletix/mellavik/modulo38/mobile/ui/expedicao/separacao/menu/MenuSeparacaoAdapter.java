/*
 * Supplies the three pages of the separation menu: the current item, the items still to be picked,
 * and the items already picked. Module and street are held through setters and are used only when
 * the second page is built for a street-based load, so they must be set before that page is
 * created.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.menu;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.ItemSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.Separacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.SeparacaoService;

public class MenuSeparacaoAdapter extends FragmentPagerAdapter {

    private final ItemSeparacao item;
    private final String filial;
    private final SeparacaoService service;
    private final Separacao separacao;
    private int modulo;
    private int rua;

    public MenuSeparacaoAdapter(FragmentManager fragmentManager, Separacao separacao,
            ItemSeparacao item, String filial, SeparacaoService service) {
        super(fragmentManager);
        this.item = item;
        this.filial = filial;
        this.service = service;
        this.separacao = separacao;
    }

    public void setModulo(int modulo) {
        this.modulo = modulo;
    }

    public void setRua(int rua) {
        this.rua = rua;
    }

    /**
     * Positions 0 to 2 map to the three pages; any other position falls back to the item page.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ItemSeparacaoFragment.instance(separacao, item, filial, service);
            case 1:
                // For example, with a street-based load and setModulo(3) and setRua(7), the page
                // lists only the items filtered by module 3 and street 7.
                if (separacao.isCargaRua()) {
                    return ItensSepararFragment.instance(separacao, modulo, rua);
                }
                return ItensSepararFragment.instance(separacao);
            case 2:
                return ItensSeparadosFragment.instance(separacao, filial);
            default:
                return ItemSeparacaoFragment.instance(separacao, item, filial, service);
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Reporting every page as changed makes the pager re-instantiate its pages on
     * notifyDataSetChanged, instead of keeping them at their old positions.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

}
