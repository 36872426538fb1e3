/*
 * Builds a paged LiveData of visitors from a lead data source factory, plus a LiveData of the
 * current source's load state. The constructor sets both up through initPaging, and page fetches
 * run on a five-thread pool that onCleared shuts down.
 */
package com.elsalix.app.login;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.elsalix.app.AppController;
import com.elsalix.app.Util.LoadState;
import com.elsalix.app.leads.LeadDataSource;
import com.elsalix.app.leads.factory.LeadDataSourceFactory;
import com.elsalix.sdk.model.Visitor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VisitorPagingViewModel extends ViewModel {
    private Executor executor;
    private LiveData<LoadState> networkState;
    private LiveData<PagedList<Visitor>> pagedVisitors;
    private AppController appController;

    public VisitorPagingViewModel(@NonNull AppController appController) {
        this.appController = appController;
        initPaging();
    }

    private void initPaging() {
        // Fixed pool of five threads used as the paging fetch executor; it lives until onCleared.
        executor = Executors.newFixedThreadPool(5);
        LeadDataSourceFactory leadDataSourceFactory = new LeadDataSourceFactory(appController);

        // switchMap re-subscribes whenever the factory publishes a new LeadDataSource, so the load
        // state always follows the newest source.
        networkState =Transformations.switchMap(leadDataSourceFactory.getSourceLiveData(),new Function<LeadDataSource,LiveData<LoadState>>() {
            @Override
            public LiveData<LoadState> apply(LeadDataSource input) {
                return input.getNetworkState();
            }
        } );
        // With no placeholders, the list holds only loaded items. The first load asks for about 10
        // items and each later page for 20.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(10)
                .setPageSize(20)
                .build();
        pagedVisitors = new LivePagedListBuilder<>(leadDataSourceFactory, config)
                .setFetchExecutor(executor)
                .build();
    }

    public LiveData<PagedList<Visitor>> getPagedVisitors() {
        return pagedVisitors;
    }

    public LiveData<LoadState> getNetworkState() {
        return networkState;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The field is typed Executor, so it is cast before shutdown. Running fetches finish, but
        // no new ones are accepted.
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
    }
}
