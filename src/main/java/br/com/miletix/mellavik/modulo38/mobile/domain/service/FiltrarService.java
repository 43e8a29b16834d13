/*
 * Shared helper that returns, as a new list, the elements of a list that a predicate accepts, in
 * their original order.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import java.util.List;

public class FiltrarService<T> {

    private static FiltrarService instance;

    private FiltrarService(){

    }

    public List<T> applyFilter(List<T> itens, Predicate<T> predicate){
        // An empty input gives an empty list.
        return Stream.of(itens).filter(predicate).collect(Collectors.toList());
    }

    public static FiltrarService getInstance() {
        // Created on the first request and reused afterwards.
        if (instance == null){
            instance = new FiltrarService();
        }
        return instance;
    }
}
