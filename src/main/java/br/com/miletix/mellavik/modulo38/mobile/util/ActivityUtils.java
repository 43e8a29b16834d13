/*
 * Static helpers for activity screens: navigation that finishes the current activity, snackbars
 * and dialogs paired with sound cues, soft keyboard control, strict date parsing, and
 * reflection-based wiring of listeners. Every sound goes through one shared MediaPlayer field:
 * each play method releases the previous player, then player() creates a new one. For
 * auto-binding, autoBindViews gets a name for each view, either its resource entry name or its
 * binding field name. The bind methods then look on the host for a method named with an event
 * prefix plus that name, and install a listener that invokes it reflectively. The found bindings
 * are collected in static lists and logged at the end of each run.
 */
package br.com.miletix.mellavik.modulo38.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.miletix.mellavik.modulo38.mobile.Modulo38Application;
import br.com.miletix.mellavik.modulo38.mobile.exception.MediaPlayerException;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.dialog.ConfirmDialog;
import br.com.miletix.mellavik.modulo38.mobile.ui.dialog.DialogController;
import br.com.miletix.mellavik.modulo38.mobile.ui.dialog.SimpleDialog;

import com.google.android.material.snackbar.Snackbar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

import mellavik.miletix.com.br.modulo38.R;

public final class ActivityUtils {
    /**
     * Resolved once when the class is initialised and used only to look up the AudioManager, so
     * volume handling does not depend on the caller's context.
     */
    private static final Context CONTEXT = Modulo38Application.getAppContext();
    /**
     * Holds at most one player at a time; it is released before a new one is created and
     * overwritten by player(), even with null when creation fails.
     */
    private static MediaPlayer player;

    /**
     * Both lists are cleared at the start of each autoBindViews call and printed at its end, so
     * they only describe the most recent run.
     */
    private static final List<String> bindsEncontrados = new ArrayList<>();
    private static final List<String> bindsNaoEncontrados = new ArrayList<>();

    private ActivityUtils() {
        // private constructor
    }

    /**
     * The current activity is finished right after starting the destination, so pressing Back from
     * the destination does not return to it.
     */
    public static void changeActivity(Activity activity, Class<? extends Activity> destiny) {
        Intent in = new Intent(activity, destiny);
        activity.startActivity(in);
        activity.finish();
    }

    public static void changeActivity(Activity activity, Intent in) {
        activity.startActivity(in);
        activity.finish();
    }

    /**
     * A long-duration snackbar whose "Fechar" action dismisses it early.
     */
    public static <V extends View> void snackbar(V view, String msg) {
        final Snackbar snack = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        snack.setAction("Fechar", v -> snack.dismiss());
        snackbarTextColor(snack);
        snack.show();
    }

    /**
     * The text view is found by a library resource id; if the lookup returned null, setTextColor
     * would throw a NullPointerException.
     */
    private static void snackbarTextColor(Snackbar snack) {
        // Define cor do texto do snackbar
        TextView tv = snack.getView().findViewById(androidx.navigation.ui.R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
    }

    /**
     * Precondition: the activity must have a support action bar, because getSupportActionBar is
     * dereferenced three times without a null check.
     */
    public static void hideActionBar(AbstractActivity activity) {
        activity.getSupportActionBar().hide();
        activity.getSupportActionBar().setHomeButtonEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * The title is passed as a string resource id and resolved through the activity; the dialog is
     * attached to the activity's support fragment manager.
     */
    public static void confirmDialog(int titulo, String texto, DialogInterface.OnClickListener ok, AppCompatActivity activity) {
        ConfirmDialog dialog = ConfirmDialog.instance(activity, activity.getString(titulo), texto, ok);
        dialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Uses whatever cancelability SimpleDialog has by default; the two overloads below set it
     * explicitly.
     */
    public static void simpleDialog(int titulo, String texto, AppCompatActivity activity) {
        SimpleDialog dialog = SimpleDialog.instance(activity.getString(titulo), texto);
        dialog.show(activity.getSupportFragmentManager());
    }

    public static void simpleDialog(int titulo, String texto, DialogInterface.OnClickListener ok, AppCompatActivity activity) {
        SimpleDialog dialog = SimpleDialog.instance(activity.getString(titulo), texto, ok);
        // Forced non-cancelable so the dialog can only be closed through its button, which
        // guarantees the ok listener runs.
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager());
    }

    public static void simpleDialog(int titulo, String texto, DialogInterface.OnClickListener ok, AppCompatActivity activity, boolean cancelable) {
        SimpleDialog dialog = SimpleDialog.instance(activity.getString(titulo), texto, ok);
        dialog.setCancelable(cancelable);
        dialog.show(activity.getSupportFragmentManager());
    }

    /**
     * toggleSoftInput flips the current keyboard state, so calling this while the keyboard is
     * already visible can hide it. Pan mode then shifts the window so the focused field stays
     * visible, instead of resizing the layout.
     */
    public static void showKeyboard(Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Alert sound first, then a confirm dialog with the fixed cancel-operation message; the two
     * overloads below take the message from the caller instead.
     */
    public static void avisoDialog(DialogInterface.OnClickListener ok, AppCompatActivity activity) {
        playAlert(activity);
        confirmDialog(R.string.alerta, activity.getString(R.string.cancelar_operacao), ok, activity);
    }

    public static void avisoDialog(String message, DialogInterface.OnClickListener ok, AppCompatActivity activity) {
        playAlert(activity);
        confirmDialog(R.string.alerta, message, ok, activity);
    }

    /**
     * Alert sound plus a dialog with no listener, using the default cancelability of simpleDialog.
     */
    public static void avisoDialog(String message, AppCompatActivity activity) {
        playAlert(activity);
        simpleDialog(R.string.aviso, message, activity);
    }

    /**
     * The cast throws ClassCastException if the activity is not an AppCompatActivity; this plays
     * the error sound rather than the alert sound.
     */
    public static void alertDialog(String message, Activity activity) {
        playError(activity);
        simpleDialog(R.string.aviso, message, (AppCompatActivity) activity);
    }

    public static void alertDialogConection(Activity activity) {
        playError(activity);
        simpleDialog(R.string.aviso, activity.getString(R.string.erro_conexao_novamente), (AppCompatActivity) activity);
    }

    /**
     * Goes through the non-cancelable overload, so the ok listener always runs when the dialog
     * closes.
     */
    public static void alertDialog(String message, DialogInterface.OnClickListener ok, AppCompatActivity activity) {
        playError(activity);
        simpleDialog(R.string.aviso, message, ok, activity);
    }

    /**
     * The one dialog helper here with both a positive and a negative listener; it casts the
     * activity to AppCompatActivity to get its fragment manager.
     */
    public static void alertDialog(Activity activity, String msg, String titulo, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener no) {
        playAlert(activity);
        DialogController.newInstance(activity, titulo, msg, ok, no).show(((AppCompatActivity) activity).getSupportFragmentManager());
    }

    /**
     * This only shows a plain AlertDialog with one Ok button; any change of activity has to be
     * done by the ok listener.
     */
    public static void changeActivityWithConfirm(Context context, String msg, DialogInterface.OnClickListener ok) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setPositiveButton("Ok", ok);
        alert.setMessage(msg);
        alert.setTitle("Aviso");
        alert.show();
    }

    /**
     * The fragment must be attached and have a created view, since both getActivity() and
     * getView() are dereferenced.
     */
    public static void ocultarTeclado(Fragment fragment) {
        ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);
    }

    /**
     * Same as above but uses the window token of the given view, so only getActivity() must be
     * non-null.
     */
    public static void ocultarTeclado(View view, Fragment fragment) {
        ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void ocultarTeclado(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Parses with the pt-BR locale, for this call only. Strict parsing throws ParseException
     * for out-of-range day or month values instead of rolling them over.
     */
    public static Date getValidade(String data) throws ParseException {
        return DateUtils.parseDateStrictly(data, new Locale("pt", "BR"), "dd/MM/yyyy");
    }

    /**
     * Releasing first keeps a sound that is still playing from overlapping the new one. The field
     * is not cleared here, but player() overwrites it.
     */
    public static void playBeep(Activity activity) {
        if (player != null) {
            player.reset();
            player.release();
        }
        play(activity, R.raw.beep_sucess);
    }

    /**
     * Sound is skipped for any version name containing the substring RC. StringUtils.contains
     * treats a null name as not containing it, so a null name still plays.
     */
    private static void play(Context context, int src) {
        if (!StringUtils.contains(AppUtils.getVersionName(), "RC")) {
            MediaPlayer mp = player(context, src);
            // MediaPlayer.create returns null when the resource cannot be prepared; in that case
            // nothing plays.
            if (mp != null) {
                mp.start();
            }
        }
    }

    public static void playError(Activity activity) {
        if (player != null) {
            player.reset();
            player.release();
        }
        play(activity, R.raw.error);
    }

    /**
     * Same behaviour as the Activity overload below; Java overload resolution picks that one for
     * Activity arguments and this one for any other Context.
     */
    public static void playAlert(Context context) {
        if (player != null) {
            player.reset();
            player.release();
        }
        play(context, R.raw.alert);
    }

    public static void playAlert(Activity activity) {
        if (player != null) {
            player.reset();
            player.release();
        }
        play(activity, R.raw.alert);
    }

    /**
     * Captures the current music-stream volume before creating the player, and restores it when
     * playback completes. This undoes any volume change made while the sound plays. setWakeMode
     * needs the WAKE_LOCK permission to keep the CPU awake during playback. The player is stored
     * in the shared field and that field is returned, which is null if creation failed.
     */
    private static MediaPlayer player(Context context, int src) {
        try {
            AudioManager am = manager();
            int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            player = MediaPlayer.create(context, src);
            if (player == null) {
                return null;
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            player.setOnCompletionListener(mediaPlayer ->
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0));
        } catch (MediaPlayerException e) {
            Log.e("PLAYER_ERROR", e.getMensagem());
            player.release();
        }
        return player;
    }

    private static AudioManager manager() {
        return (AudioManager) CONTEXT.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The keyboard is requested only when the view actually takes focus; SHOW_IMPLICIT lets the
     * system decline if it was not user-initiated.
     */
    public static void showSoftKeyboard(View view, Activity activity) {
        if (view.requestFocus()) {
            InputMethodManager imm =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * Uses one of three modes. For an Activity host it scans the content view tree. For a View
     * binding it scans that tree. For any other object it reads the object's declared fields.
     * Names differ by mode: the tree modes use resource entry names and call only the binders that
     * fit each view type, with no focus binding. The field mode uses field names and tries all
     * seven binders. For example, a field btnSalvar binds to onClickBtnSalvar(View) or
     * onClickBtnSalvar().
     */
    public static void autoBindViews(Object host, Object binding) {
        bindsNaoEncontrados.clear();
        bindsEncontrados.clear();
        // binding must be non-null even for an Activity host, because its class name is logged
        // first.
        Log.i("AutoBind", "📌 Classe do binding: " + binding.getClass().getSimpleName());

        // --- Fragment ou Activity ---
        if (host instanceof Activity) {
            // android.R.id.content is the container that holds the layout set with setContentView.
            View root = ((Activity) host).findViewById(android.R.id.content);
            bindRecursively(host, root);
        } else if (binding instanceof View) {
            // Fragment: passa a raiz da view
            bindRecursively(host, (View) binding);
        } else {
            // Objeto de binding gerado: percorre seus campos
            for (Field field : binding.getClass().getDeclaredFields()) {
                // Needed so that non-public fields of the binding object can be read.
                field.setAccessible(true);
                try {
                    Object viewObj = field.get(binding);
                    // Null fields and fields holding anything other than a View are skipped
                    // silently.
                    if (viewObj instanceof View) {
                        View view = (View) viewObj;
                        String nomeCampo = field.getName();

                        bindClick(host, view, nomeCampo);
                        bindEditorAction(host, view, nomeCampo);
                        bindItemSelected(host, view, nomeCampo);
                        bindOnFocusChange(host, view, nomeCampo);
                        bindOnPageChange(host, view, nomeCampo);
                        bindAfterTextChanged(host, view, nomeCampo);
                        bindOnItemClick(host, view, nomeCampo);
                    }
                } catch (IllegalAccessException e) {
                    // A field that cannot be read is reported and the loop continues with the next
                    // field.
                    e.printStackTrace();
                }
            }
        }

        // --- Log final ---
        if (!bindsNaoEncontrados.isEmpty()) {
            Log.w("AutoBind", "⚠️ Métodos de bind não encontrados:");
            for (String linha : bindsNaoEncontrados) {
                Log.w("AutoBind", "   " + linha);
            }
        }
        if (!bindsEncontrados.isEmpty()) {
            Log.i("AutoBind", "✅ Métodos de bind encontrados:");
            for (String linha : bindsEncontrados) {
                Log.i("AutoBind", "   " + linha);
            }
        }
    }



    /**
     * Each found bind is logged immediately, and again in the summary at the end of autoBindViews.
     */
    private static void registrarEncontrado(String tipoEvento, String nomeMetodo) {
        String msg = "Bind encontrado: " + tipoEvento + " → " + nomeMetodo;
        bindsEncontrados.add(msg);
        Log.i("AutoBind", msg);
    }

    /**
     * Depth-first walk. bindClick is tried on every node, including containers, while the other
     * binders are limited to matching view types.
     */
    private static void bindRecursively(Object host, View view) {
        if (view == null) return;

        // A view with id R.id.btn_salvar yields btn_salvar, which capitalize turns into BtnSalvar,
        // so the click handler searched for is onClickBtnSalvar. Views without an id get the name
        // unknown, and all of them would bind to onClickUnknown if the host defines it.
        String nomeCampo = getViewFieldName(view);

        // Click
        bindClick(host, view, nomeCampo);

        // EditText
        if (view instanceof EditText) {
            bindEditorAction(host, view, nomeCampo);
            bindAfterTextChanged(host, view, nomeCampo);
        }

        // AdapterView (ListView, GridView, Spinner)
        if (view instanceof AdapterView) {
            bindItemSelected(host, view, nomeCampo);
            bindOnItemClick(host, view, nomeCampo);
        }
        // ViewPager
        if (view instanceof ViewPager) {
            bindOnPageChange(host, view, nomeCampo);
        }
        // Continua varrendo recursivamente (ViewGroup)
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRecursively(host, group.getChildAt(i));
            }
        }
    }

    /**
     * Ids that have no resource entry make getResourceEntryName throw; those ids, like NO_ID, map
     * to unknown.
     */
    private static String getViewFieldName(View view) {
        if (view.getId() == View.NO_ID) return "unknown";
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * Prefers a handler taking the clicked View and falls back to a no-argument one. comView
     * records which signature was found, so the listener invokes it with the right arguments.
     */
    private static void bindClick(Object host, Object view, String nomeCampo) {
        if (view instanceof View) {
            String metodo = "onClick" + capitalize(nomeCampo);
            Method method = findMethod(host.getClass(), metodo, View.class);
            boolean comView = true;
            if (method == null) {
                method = findMethod(host.getClass(), metodo);
                comView = false;
            }
            if (method != null) {
                registrarEncontrado("Click", metodo);
                // Copies are needed because method and comView are reassigned above, so the lambda
                // cannot capture them directly.
                Method finalMethod = method;
                boolean finalComView = comView;
                ((View) view).setOnClickListener(v -> {
                    try {
                        if (finalComView) finalMethod.invoke(host, v);
                        else finalMethod.invoke(host);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * Prefers a handler with (int, KeyEvent) and falls back to (int). A boolean return value is
     * passed back to the EditText. A void handler counts as consumed (true). Any exception yields
     * false, including a null Boolean that fails to unbox.
     */
    private static void bindEditorAction(Object host, Object view, String nomeCampo) {
        if (view instanceof EditText) {
            String metodo = "onEditorAction" + capitalize(nomeCampo);
            Method method = findMethod(host.getClass(), metodo, int.class, KeyEvent.class);
            if (method == null) {
                method = findMethod(host.getClass(), metodo, int.class);
            }
            if (method != null) {
                registrarEncontrado("EditorAction", metodo);
                Method finalMethod = method;
                ((EditText) view).setOnEditorActionListener((v, actionId, event) -> {
                    try {
                        Class<?> ret = finalMethod.getReturnType();
                        // The parameter count tells which of the two looked-up signatures was
                        // found.
                        if (finalMethod.getParameterCount() == 2) {
                            if (ret == boolean.class || ret == Boolean.class) {
                                return (boolean) finalMethod.invoke(host, actionId, event);
                            } else {
                                finalMethod.invoke(host, actionId, event);
                                return true;
                            }
                        } else { // 1 parâmetro
                            if (ret == boolean.class || ret == Boolean.class) {
                                return (boolean) finalMethod.invoke(host, actionId);
                            } else {
                                finalMethod.invoke(host, actionId);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Unlike the other binders, this one installs the listener even when neither handler exists,
     * which replaces any OnItemSelectedListener already set on the view.
     */
    private static void bindItemSelected(Object host, Object view, String nomeCampo) {
        if (!(view instanceof AdapterView)) return;
        String metodoSelected = "onItemSelected" + capitalize(nomeCampo);
        Method selectedMethod = findMethod(host.getClass(), metodoSelected,
                AdapterView.class, View.class, int.class, long.class);

        String metodoNothing = "onNothingSelected" + capitalize(nomeCampo);
        Method nothingMethod = findMethod(host.getClass(), metodoNothing, AdapterView.class);

        if (selectedMethod != null) registrarEncontrado("ItemSelected", metodoSelected);
        if (nothingMethod != null) registrarEncontrado("NothingSelected", metodoNothing);

        ((AdapterView) view).setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View v, int position, long id) {
                if (selectedMethod != null) {
                    try {
                        selectedMethod.invoke(host, parent, v, position, id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                if (nothingMethod != null) {
                    try {
                        nothingMethod.invoke(host, parent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only a handler with the exact (View, boolean) signature is recognised; there is no fallback.
     */
    private static void bindOnFocusChange(Object host, Object view, String nomeCampo) {
        if (view instanceof View) {
            String metodo = "onFocusChange" + capitalize(nomeCampo);
            Method method = findMethod(host.getClass(), metodo, View.class, boolean.class);
            if (method != null) {
                registrarEncontrado("FocusChange", metodo);
                ((View) view).setOnFocusChangeListener((v, hasFocus) -> {
                    try {
                        method.invoke(host, v, hasFocus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * Both handler names take the page index and both fire from onPageSelected, in this order.
     * addOnPageChangeListener adds to any existing listeners, so binding the same pager twice
     * makes each handler run twice per page change.
     */
    private static void bindOnPageChange(Object host, Object view, String nomeCampo) {
        if (view instanceof ViewPager) {
            String metodo = "onPageChange" + capitalize(nomeCampo);
            Method metodoPageChange = findMethod(host.getClass(), metodo, int.class);

            String metodoPageSelected = "onPageChangePageSelected" + capitalize(nomeCampo);
            Method metodoPageSelectedMethod = findMethod(host.getClass(), metodoPageSelected, int.class);

            if (metodoPageChange != null) registrarEncontrado("PageChange", metodo);
            if (metodoPageSelectedMethod != null) registrarEncontrado("PageChangeSelected", metodoPageSelected);

            if (metodoPageChange != null || metodoPageSelectedMethod != null) {
                ((ViewPager) view).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                    @Override
                    public void onPageSelected(int position) {
                        try {
                            // Both calls share one try block, so if the first handler throws, the
                            // second is skipped for that page change.
                            if (metodoPageChange != null) metodoPageChange.invoke(host, position);
                            if (metodoPageSelectedMethod != null) metodoPageSelectedMethod.invoke(host, position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {}
                });
            }
        }
    }

    /**
     * The Editable handler wins when both exist. The CharSequence handler receives s.toString(), a
     * String, which matches its parameter. Like the pager binder, this adds a watcher rather than
     * replacing one, so repeated binding stacks watchers.
     */
    private static void bindAfterTextChanged(Object host, Object view, String nomeCampo) {
        if (view instanceof EditText) {
            String metodo = "afterTextChanged" + capitalize(nomeCampo);
            Method methodEditable = findMethod(host.getClass(), metodo, Editable.class);
            Method methodString = findMethod(host.getClass(), metodo, CharSequence.class);
            if (methodEditable != null || methodString != null) {
                registrarEncontrado("AfterTextChanged", metodo);
                ((EditText) view).addTextChangedListener(new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override public void afterTextChanged(Editable s) {
                        Log.d("AutoBind", "afterTextChanged chamado! position=" + nomeCampo);
                        try {
                            if (methodEditable != null) {
                                methodEditable.invoke(host, s);
                            } else if (methodString != null) {
                                methodString.invoke(host, s.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * The handler must match OnItemClickListener's parameters exactly: AdapterView, View, int and
     * long.
     */
    private static void bindOnItemClick(Object host, Object view, String nomeCampo) {
        if (view instanceof AdapterView) {
            String metodo = "onItemClick" + capitalize(nomeCampo);
            Method method = findMethod(host.getClass(), metodo, AdapterView.class, View.class, int.class, long.class);
            if (method != null) {
                registrarEncontrado("ItemClick", metodo);
                ((AdapterView) view).setOnItemClickListener((AdapterView<?> parent, View v, int position, long id) -> {
                    Log.d("AutoBind", "onItemClickGridMenu chamado! position=" + position);
                    try {
                        method.invoke(host, parent, v, position, id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * Walks getDeclaredMethod up the class chain, so private and inherited non-public handlers are
     * found, and makes the match invocable. Parameter types must match exactly; for example, a
     * handler taking Integer is not found when int is requested. getMethod is the last resort and
     * also covers public methods inherited from interfaces. Returns null when nothing matches.
     */
    private static Method findMethod(Class<?> clazz, String name, Class<?>... paramTypes) {
        Class<?> current = clazz;
        while (current != null) {
            try {
                Method m = current.getDeclaredMethod(name, paramTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                current = current.getSuperclass();
            }
        }
        try {
            return clazz.getMethod(name, paramTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Drops every underscore and hyphen and upper-cases the first character and each character
     * that follows a separator. Other characters keep their case. For example, btn_salvar and
     * btn-salvar both give BtnSalvar, gridMenu gives GridMenu, and a__b gives AB. Null and empty
     * names are returned unchanged.
     */
    private static String capitalize(String nome) {
        if (nome == null || nome.isEmpty()) return nome;
        // Capitaliza cada palavra separada por _ ou -
        StringBuilder sb = new StringBuilder();
        boolean upper = true;
        for (char c : nome.toCharArray()) {
            if (c == '_' || c == '-') {
                upper = true;
                continue;
            }
            sb.append(upper ? Character.toUpperCase(c) : c);
            upper = false;
        }
        return sb.toString();
    }

    public static <T> void clearBinding(T t){
    }

}
