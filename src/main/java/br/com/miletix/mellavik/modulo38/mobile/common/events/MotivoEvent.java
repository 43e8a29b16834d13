package br.com.miletix.mellavik.modulo38.mobile.common.events;

public class MotivoEvent {

    private final String filial;

    public MotivoEvent(String filial) {
        this.filial = filial;
    }

    public String getFilial() {
        return filial;
    }

}
