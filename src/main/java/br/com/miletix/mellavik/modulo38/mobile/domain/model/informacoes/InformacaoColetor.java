/*
 * Holds service names mapped to version strings and finds the services older than the app.
 * validarVersoesServicos takes the app version from the map or from the installed app. It then
 * compares each other entry through comparar, and comparar uses numeros to turn each version into
 * an int array.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.informacoes;

import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Versions of the server's services and of the app. It is also the body of the user lookup.
 */
public class InformacaoColetor {

    public static final String APLICATIVO = "Mellavik RF Mobile";

    private Map<String, String> informacoes = new LinkedHashMap<>();

    public Map<String, String> getInformacoes() {
        return informacoes;
    }

    public void setInformacoes(Map<String, String> informacoes) {
        // Null becomes an empty insertion-ordered map, so validarVersoesServicos can iterate
        // without a null check.
        this.informacoes = informacoes != null ? informacoes : new LinkedHashMap<>();
    }

    /**
     * The services whose version is lower than the app's (compared as x.y.z numbers).
     */
    public List<String> validarVersoesServicos() {
        List<String> desatualizados = new ArrayList<>();
        // The map entry under APLICATIVO takes priority; the installed app's version is used only
        // when that entry is absent.
        String versaoAplicativo = informacoes.get(APLICATIVO);
        if (versaoAplicativo == null) {
            versaoAplicativo = AppUtils.getVersao(AppUtils.getVersionName());
        }
        for (Map.Entry<String, String> entry : informacoes.entrySet()) {
            // Skipped so that the app is not compared with itself.
            if (APLICATIVO.equals(entry.getKey())) {
                continue;
            }
            // Services keep the map's insertion order in the result; for example, "1.2.9" against
            // "1.3.0" is listed.
            if (comparar(entry.getValue(), versaoAplicativo) < 0) {
                desatualizados.add(entry.getKey());
            }
        }
        return desatualizados;
    }

    private static int comparar(String versao, String outra) {
        int[] a = numeros(versao);
        int[] b = numeros(outra);
        // The shorter array is padded with zeros, so "1.2" equals "1.2.0", and "1.10" beats "1.9"
        // because 10 > 9.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? a[i] : 0;
            int y = i < b.length ? b[i] : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int[] numeros(String versao) {
        // A null version gives no numbers and so compares as all zeros; it is listed whenever the
        // app version has any non-zero part.
        if (versao == null) {
            return new int[0];
        }
        // Splitting on runs of non-digits gives an empty first piece when the text starts with a
        // letter, as in "v1.2".
        String[] partes = AppUtils.getVersao(versao.trim()).split("\\D+");
        List<Integer> valores = new ArrayList<>();
        for (String parte : partes) {
            // Empty pieces are skipped so they don't become parts of the version.
            if (!parte.isEmpty()) {
                try {
                    valores.add(Integer.parseInt(parte));
                } catch (NumberFormatException e) {
                    valores.add(0);
                }
            }
        }
        int[] resultado = new int[valores.size()];
        for (int i = 0; i < resultado.length; i++) {
            resultado[i] = valores.get(i);
        }
        return resultado;
    }

}
