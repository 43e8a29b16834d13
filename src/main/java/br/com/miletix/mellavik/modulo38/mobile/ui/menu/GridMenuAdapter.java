/*
 * Supplies the cells of the main menu grid: one icon and label per logistics service, each tied to
 * the activity class the item opens. The constructor builds six candidate items in a fixed order
 * and keeps only those whose service is in the given list. The grid therefore shows the available
 * services in that order and is empty when none match. getView recycles cells through a holder
 * stored in each view's tag and sets the pending-count badge for every item it binds.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.logistica.ServicoLogistica;
import br.com.miletix.mellavik.modulo38.mobile.ui.auditoria.SelecionarAuditoriaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.dadoslogisticos.BuscaProdutoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.SelecionarConferenciaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.SelecionarSeparacaoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.inventario.InventariosDisponiveisActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.IniciarRecebimentoActivity;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

import mellavik.miletix.com.br.modulo38.R;

final class GridMenuAdapter extends BaseAdapter
{

    /**
     * Not final because the constructor replaces the full list with the filtered one.
     */
    private List<MenuItem> itens;
    private final Context context;

    public GridMenuAdapter(@NonNull final Context context, final List<ServicoLogistica> servicos)
    {

        itens = new ArrayList<>();

        // Each label holds one line break, so every description takes two text lines, as
        // "Dados\nLogísticos" does.
        itens.add(new MenuItem(BuscaProdutoActivity.class,
                               R.mipmap.dados_logisticos,
                               "Dados\nLogísticos",
                               ServicoLogistica.CADASTRO_DADOS_LOGISTICOS
        ));

        itens.add(new MenuItem(SelecionarSeparacaoActivity.class, R.mipmap.separacao, "Separar\n", ServicoLogistica.SEPARACAO));

        itens.add(new MenuItem(SelecionarConferenciaActivity.class, R.mipmap.conferencia, "Conferir\n", ServicoLogistica.CONFERENCIA));

        itens.add(new MenuItem(IniciarRecebimentoActivity.class, R.mipmap.recebimento, "Receber\n", ServicoLogistica.RECEBIMENTO));

        itens.add(new MenuItem(InventariosDisponiveisActivity.class, R.mipmap.inventariar, "Inventariar\n", ServicoLogistica.INVENTARIO));

        itens.add(new MenuItem(SelecionarAuditoriaActivity.class, R.mipmap.ic_auditoria, "Auditar\n", ServicoLogistica.AUDITORIA));

        this.context = context;
        // Mantém apenas os itens cujos serviços estão disponíveis
        itens = Stream.of(itens)
                      .filter(menuItem -> servicos.contains(menuItem.getServico()))
                      .collect(Collectors.toList());

    }

    @Override
    public int getCount()
    {
        return itens.size();
    }

    @Override
    public Object getItem(int i)
    {
        return itens.get(i);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View                  view  = convertView;
        MenuItem      item  = itens.get(position);
        GridMenuAdapter.MenuItemHolder holder;

        // A recycled cell already carries its holder in the tag, set when it was first inflated
        // below, so its subviews are not looked up again.
        if (convertView != null)
        {
            holder = (GridMenuAdapter.MenuItemHolder) view.getTag();
        }
        else
        {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflated with no parent, so layout parameters declared on the root of grid_menu_item
            // are not applied.
            view = layoutInflater.inflate(R.layout.grid_menu_item, null);
            holder = holder(view);
            view.setTag(holder);
        }

        // Every field is set again on each call, because a recycled cell still shows the values of
        // the item it displayed before.
        holder.imagem.setImageResource(item.getImagem());
        holder.descricao.setText(item.getDescricao());
        holder.imagem.setAdjustViewBounds(true);
        inserirIconeNotificacoes(holder, item);

        return view;
    }

    private void inserirIconeNotificacoes(@NonNull GridMenuAdapter.MenuItemHolder holder, @NonNull MenuItem item)
    {
        // The badge is shown only for a non-null count above zero. For any other item it is hidden,
        // so a recycled view does not keep a previous count.
        holder.layout_notificacao.setVisibility(View.GONE);
        if (item.getQtPendencias() != null)
        {
            if (Integer.valueOf(item.getQtPendencias()) > 0)
            {
                holder.layout_notificacao.setVisibility(View.VISIBLE);
                holder.notificacao.setText(item.getQtPendencias());
            }
        }
    }

    private GridMenuAdapter.MenuItemHolder holder(View view)
    {
        // Looks up the four subviews of grid_menu_item once per inflated cell; getView stores the
        // result in the view's tag.
        GridMenuAdapter.MenuItemHolder holder = new GridMenuAdapter.MenuItemHolder();
        holder.imagem = view.findViewById(R.id.icone);
        holder.descricao = view.findViewById(R.id.descricao);
        holder.notificacao = view.findViewById(R.id.notificacao);
        holder.layout_notificacao = view.findViewById(R.id.layout_notificacao);

        return holder;
    }

    /**
     * Cached references to a cell's subviews: layout_notificacao is the badge container and
     * notificacao holds its count text.
     */
    private class MenuItemHolder
    {

        TextView descricao;

        ImageView imagem;

        RelativeLayout layout_notificacao;

        TextView notificacao;
    }
}
