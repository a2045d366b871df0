package com.calvonex.sens8.base;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the presenters: keeps their Rx subscriptions and unsubscribes them when the view detaches.
 */
public class BaseRxPresenter<V extends BaseMvpView> extends MvpBasePresenter<V> {

    // clear() rather than unsubscribe(), so a presenter kept across a re-attach can add again.
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    protected void addSubscription(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    @Override
    public void detachView() {
        super.detachView();
        compositeSubscription.clear();
    }
}
