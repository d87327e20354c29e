/*
 * A minimal Optional holder that either wraps one non-null value or is empty.
 */
package com.lanmenix.iot.common.rx;

import java.util.NoSuchElementException;
import java.util.Objects;

public final class Optional<T> {

    /**
     * One shared empty instance serves every type parameter. The unchecked cast in empty() works
     * because this instance holds no value of any type.
     */
    private static final Optional<?> EMPTY = new Optional<>();

    public static<T> Optional<T> empty(){
        @SuppressWarnings("unchecked")
        Optional<T> t = (Optional<T>) EMPTY;
        return t;
    }

    private final T value;

    private Optional() {
        this.value = null;
    }

    private Optional(T value) {
        // Passing null throws NullPointerException here, so ofNullable is the entry point for
        // values that may be missing.
        this.value = Objects.requireNonNull(value);
    }

    public static <T> Optional<T> of(T value){
        return new Optional<>(value);
    }

    public static<T> Optional<T> ofNullable(T value){
        return value == null? empty(): of(value);
    }

    public T get(){
        // An empty holder throws NoSuchElementException, so callers check isPresent first.
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public boolean isPresent(){
        return value !=null;
    }


}
