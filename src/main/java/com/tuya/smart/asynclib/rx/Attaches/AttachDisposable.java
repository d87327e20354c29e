/*
 * Base for sources that share a parent's disposal state. If the parent is also a Disposable,
 * isDisposed follows it and observers are wrapped before subclasses see them. Otherwise the source
 * never counts as disposed and observers go straight to onAttach.
 */
package com.tuya.smart.asynclib.rx.Attaches;

import com.tuya.smart.asynclib.rx.Disposable;
import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;
import com.tuya.smart.asynclib.rx.observers.ObserverDisposable;

public  abstract class AttachDisposable<T> implements Disposable, OnAttach<T> {
    private OnAttach parent;
    private Disposable disposable;
    public AttachDisposable(OnAttach parent){
        this.parent=parent;
        // Disposal state comes from the parent only when the parent implements Disposable.
        this.disposable=(parent instanceof Disposable)?(Disposable)parent:null;
    }

    @Override
    public void dispose(){

    }

    @Override
    public boolean isDisposed(){
        // With no Disposable parent this is always false.
        return disposable==null?false:disposable.isDisposed();
    }

    /**
     * Final, so the disposed check can't be skipped; once the parent is disposed, nothing reaches
     * onAttach.
     */
    @Override
    public final void attach(final Observer<? super T> observer){
        if(!isDisposed())
            if(disposable==null){
                onAttach(observer);
            }else{
                // The wrapper is an ObserverDisposable built with this, and its onPush forwards
                // each value to the caller's observer.
                onAttach(new ObserverDisposable<T>(this){
                    @Override
                    protected void onPush(T t) {
                        observer.push(t);
                    }
                });
            }
    }


    /**
     * Subclasses push values to the observer they receive here, which may be the wrapper.
     */
    abstract protected void onAttach(Observer<? super T> observer);
}
