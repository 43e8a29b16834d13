/*
 * Supplies the two pages of the inventory pager: position 0 gives a new InventariarItemFragment
 * and position 1 an ItensInventariadosFragment. Any other position also gives
 * InventariarItemFragment, but getCount allows only 0 and 1.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.inventario;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.Inventario;

public class MenuInventarioAdapter extends FragmentPagerAdapter {

    private Inventario inventario;
    private String filial;

    public MenuInventarioAdapter(FragmentManager fm, String filial, Inventario inventario) {
        super(fm);
        this.inventario = inventario;
        this.filial = filial;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return InventariarItemFragment.newInstance();
            case 1:
                // The inventario and filial passed to the constructor are handed to this page.
                return ItensInventariadosFragment.instance(inventario,filial);
            default:
                return InventariarItemFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

}
