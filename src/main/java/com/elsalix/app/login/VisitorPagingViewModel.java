package com.elsalix.app.login;

import androidx.annotation.h0;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.b0;
import androidx.lifecycle.c0;

import b.v.g_2;
import b.v.j_2;

import com.elsalix.app.AppController;
import com.elsalix.app.Util.LoadState;
import com.elsalix.app.leads.LeadDataSource;
import com.elsalix.app.leads.factory.LeadDataSourceFactory;
import com.elsalix.sdk.model.Visitor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Pages visitors through LeadDataSourceFactory and exposes the load state of its current source.
 */
public class VisitorPagingViewModel extends c0 {
    private Executor executor;
    private LiveData<LoadState> networkState;
    private LiveData<j_2<Visitor>> pagedVisitors;
    private AppController appController;

    public VisitorPagingViewModel(@h0 AppController appController) {
        this.appController = appController;
        initPaging();
    }

    private void initPaging() {
        // Five-thread pool created for each view model instance and passed to the pager below.
        executor = Executors.newFixedThreadPool(5);
        LeadDataSourceFactory leadDataSourceFactory = new LeadDataSourceFactory(appController);

        // Maps each LeadDataSource the factory publishes to that source's own network state, so
        // the state follows whichever source is current.
        networkState =b0.c(leadDataSourceFactory.getSourceLiveData(),new b.b.a.d.a_2<LeadDataSource,LiveData<LoadState>>() {
            @Override
            public LiveData<LoadState> e(LeadDataSource input) {
                return input.getNetworkState();
            }
        } );
        j_2.f_2 config = new j_2.f_2.a_2()
                .b(false)
                .c(10)
                .e(20)
                .a();
        pagedVisitors = new g_2<>(leadDataSourceFactory, config)
                .d(executor)
                .a();
    }

    public LiveData<j_2<Visitor>> getPagedVisitors() {
        return pagedVisitors;
    }

    public LiveData<LoadState> getNetworkState() {
        return networkState;
    }
}
