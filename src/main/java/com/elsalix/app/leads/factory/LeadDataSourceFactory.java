/*
 * Builds a new LeadDataSource each time the paging library asks for one and publishes it through
 * sourceLiveData, so observers can reach the current source's load states.
 */
package com.elsalix.app.leads.factory;

import androidx.lifecycle.MutableLiveData;

import androidx.paging.DataSource;

import com.elsalix.app.AppController;
import com.elsalix.app.leads.LeadDataSource;

public class LeadDataSourceFactory extends DataSource.Factory {

  private AppController appController;
  private LeadDataSource source;
  private MutableLiveData<LeadDataSource> sourceLiveData;

  public LeadDataSourceFactory(AppController appController) {
    this.appController = appController;
    sourceLiveData = new MutableLiveData<>();
  }

  @Override
  public DataSource create() {

    source = new LeadDataSource(appController);
    // postValue may be called off the main thread; observers receive the new source on the main
    // thread.
    sourceLiveData.postValue(source);
    return source;
  }

  public MutableLiveData<LeadDataSource> getSourceLiveData() {
    return sourceLiveData;
  }
}
