/*
 * Builds a backend query for a model interface class, applies a JFFilter's paging, cache and
 * include settings to it, and delivers results to listeners asynchronously. Every constructor ends
 * in initRowParamenter, which may add a type constraint. findInBackground runs the query. A cached
 * answer judged too short goes to retryQueryInNetworkMode; otherwise handelFindCallback wraps the
 * rows as JFObject and a PrefetchAsyncTask re-runs the query with a wider count. All paths share
 * the one query field, so settings made by one call remain for later calls.
 */
package com.ralrotix.kongchepei.model.parse;

import android.os.AsyncTask;

import com.ixsavo.BackendException;
import com.ixsavo.BackendObject;
import com.d.cv;
import com.d.dj;
import com.d.dl;
import com.backend.BackendUser;
import com.d.e_2;
import com.d.i;
import com.ralrotix.kongchepei.controller.JFCountResultListener;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFAbstractObject;
import com.ralrotix.kongchepei.model.JFAbstractObject.AbsObjProp;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.filter.JFFilter;

import java.util.ArrayList;
import java.util.List;

// wrapper of the parse query + filter
public class JFQuery
{
    JFFilter filter;
    cv query;
    private Class mInterfaceClaz;

    static public int MAX_DISTANCE_IN_KM = 90000000;

	/**
	 * Takes the query object from the factory instead of building one from the class's table, then
	 * still lets initRowParamenter add a type constraint.
	 */
	public JFQuery(Class claz, dl queryFactory, JFFilter jfFilter)
	{
		this.filter = jfFilter;
		query = queryFactory.a();
        initRowParamenter(claz);
	}

	/**
	 * Records the class used later to wrap results. Only for a strict subtype of JFAbstractObject
	 * does it add a condition on the ObjImplType column with the factory's type name;
	 * JFAbstractObject itself and unrelated classes add nothing. Any exception becomes an
	 * unchecked Error, aborting construction.
	 */
	private void initRowParamenter(Class claz) {
		try {
			mInterfaceClaz = claz;
			
			if(JFAbstractObject.class.isAssignableFrom(mInterfaceClaz) && !mInterfaceClaz.equals(JFAbstractObject.class))
			{
				String typeName = JFObjectFactory.getInstance().interfaceClazToDBObjectTypeColumn(mInterfaceClaz);
				if(typeName != null)
					query.a(AbsObjProp.ObjImplType.toString(), (Object) typeName);
			}
			
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	public JFQuery(Class claz, JFFilter jfFilter)
	{
		this.filter = jfFilter;

        // user classes are queried through the user query
        if(JFUser.class.isAssignableFrom(claz))
        {
            query = BackendUser.J();
        }
        else
        {
            query = new cv(JFObjectFactory.getInstance().interfaceToDBTable(claz));
        }
        initRowParamenter(claz);
	}

	    /**
	     * Combines the live query fields handed over by each sub-query's getRawQuery; a null array
	     * fails at its length.
	     */
	    public JFQuery(Class claz, JFQuery[] subQueryList, JFFilter jfFilter)
	    {
	        this.filter = jfFilter;
	        List<cv> parseQlist = new ArrayList<cv>(subQueryList.length);
	        for(JFQuery query : subQueryList)
	        {
	            parseQlist.add(query.getRawQuery());
	        }
	        query = cv.a(parseQlist);
	        initRowParamenter(claz);
	    }


	/**
	 * Runs the count with whatever settings the shared query already holds, since no filter
	 * settings are applied here.
	 */
	public void countInBackground(final JFCountResultListener countResultListener)
	{
		query.a( new e_2()
		{
			@Override
			public void done(int count, BackendException e)
			{	
				if(e != null)
				{
					JFException ee = new JFException(e);
					countResultListener.onCountFailed(ee);
				}
				else
				{
					countResultListener.onCountResult(count);
				}
			}
			
		});

	}
	
	
	public void findInBackground(final JFQueryResultListener queryResultListener)
	{
		findInBackground(queryResultListener, true);
	}

	public void findInBackground(final JFQueryResultListener queryResultListener, Boolean dumpOutput) {
	    // Paging, cache policy and includes are written onto the shared query on every call,
	    // replacing what earlier calls or setIsPrefetch left there.
	    setSkipAndLimit(filter);

        if (filter.getClearCachedResult())
        {
            query.d();
        }
        if(filter.getIgnoreCache())
        {
            query.a(dj.NETWORK_ONLY);
        }
        else
        {
            query.a(dj.CACHE_ELSE_NETWORK);
        }


        for(String key : filter.getIncludes())
        {
        	query.a(key);
        }
        // Read before the run, so the retry decision reflects whether a cached answer existed at
        // call time.
        final boolean isInCache = query.c();
        final long startTime = System.currentTimeMillis();
        query.a(new i() {
			@Override
			public void done(List list, BackendException e)
			{
                // With the force-retry flag, a cached answer shorter than the requested count is
                // retried over the network (count 20, 12 cached rows: retry). Without the flag,
                // only an empty cached answer is retried. Answers that did not come from the cache
                // are delivered as they are.
                if (e != null)
                {
                    e.printStackTrace();
                    queryResultListener.onQueryFailed(new JFException(e.a(), e.getMessage()));
                }
                else if (isInCache && ((filter.getForceRetryIfNotFoundSuffiicentResult() && list.size() < filter.getNumberOfResults()) ||
                        (!filter.getForceRetryIfNotFoundSuffiicentResult() && list.size() == 0)))
                {
                    // cached result is empty or too short, ask the network again
                    retryQueryInNetworkMode(queryResultListener, startTime);
                }
                else
                {
                    handelFindCallback(list, queryResultListener, startTime);
                    new PrefetchAsyncTask(query, filter).execute(list.size());
                }
            }
        });

    }

	/**
	 * Re-runs the outer class's shared query object under CACHE_ELSE_NETWORK with the filter's
	 * count plus the rows just returned, from the filter's skip (count 20, 20 returned: 40). Its
	 * callback reports to no listener.
	 */
	class PrefetchAsyncTask extends AsyncTask<Integer, Integer, Integer>
	{
	    private cv query;
	    private JFFilter filter;

	    public PrefetchAsyncTask(cv query, JFFilter filter)
	    {
	        this.query = query;
	        this.filter = filter;
	    }

	    private void prefetch(int resultListSize)
	    {
	        int limit = filter.getNumberOfResults();
	        int offset = filter.getSkip();
	        
	        query.a(limit + resultListSize);
	        query.b(offset);

	        query.a(dj.CACHE_ELSE_NETWORK);

	        long startTime = System.currentTimeMillis();
	        query.a(new i() {
                @Override
                public void done(List list, BackendException e) {
                    if (e != null) {
                    } else {
                        long queryEndTime = System.currentTimeMillis();
                    }
                }
            });
	    }

        @Override
        protected Integer doInBackground(Integer... params)
        {
            prefetch(params[0]);
            return 0;
        }
	}

    /**
     * IGNORE_CACHE stays on the shared query until the next findInBackground changes it. Keeping
     * the original start time and listener, the caller still sees one result or one failure per
     * find.
     */
    final void retryQueryInNetworkMode(final JFQueryResultListener queryResultListener, final long startTime)
    {
        query.a(dj.IGNORE_CACHE);
        query.a(new i() {
            public void done(List list, BackendException e) {
                if (e != null) {
                    e.printStackTrace();
                    queryResultListener.onQueryFailed(new JFException(e.a(), e.getMessage()));
                } else {
                    handelFindCallback(list, queryResultListener, startTime);
                }

            }
        });

    }

    /**
     * Wraps each row, in order, for the class recorded at construction; every element must be a
     * BackendObject or the cast throws.
     */
    final void handelFindCallback(List list, final JFQueryResultListener queryResultListener, final long startTime) {
        List<JFObject> pojoList = new ArrayList<JFObject>();
        for (Object po : list) {
            BackendObject parseObject = (BackendObject) po;
            JFObject object = JFObjectFactory.getInstance().getJFObject(mInterfaceClaz, parseObject);
            pojoList.add(object);
        }
        Long t1 = System.currentTimeMillis();

        queryResultListener.onQueryResult(pojoList);
        t1 = System.currentTimeMillis();
    }


	 public cv getRawQuery()
	 {
	 return query;
	 }

     /**
      * Only true changes anything, and findInBackground always sets its own policy, so the effect
      * lasts until the next find.
      */
     void setIsPrefetch(boolean isPrefetch)
     {
         if (isPrefetch)
         {
             query.a(dj.NETWORK_ONLY);
         }
     }


	 void setSkipAndLimit(JFFilter dbFilter)
	{
		int limit = dbFilter.getNumberOfResults();
		int offset = dbFilter.getSkip();
		query.a(limit);
		query.b(offset);
	}

}
