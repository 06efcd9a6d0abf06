/*
 * Runs a walking-route network request and hands the outcome to the WTBT engine reached through
 * the ITBTControl. Request type 1 is remapped to 1001 at construction so runTask can recognise
 * walk requests, and it is mapped back to 1 whenever WTBT is called. runTask fetches data, turns
 * the result into a state code, and in finally either reports a rejected walk reply or forwards
 * the data and state.
 */
package com.autonavi.tbt.proguard;

import android.content.Context;

import com.amap.api.navi.ITBTControl;
import com.autonavi.wtbt.WTBT;

public final class WalkTbtTask extends TbtTask
{

    public WalkTbtTask(ITBTControl itbtcontrol, Context context, String address, int type, String query,
            int id, int mode, byte body[])
    {
        super(itbtcontrol, context, address, type, query, id, mode, body);
        if(requestType == 1)
            requestType = 1001;
    }

    @Override
    public final void runTask()
    {
        byte data[] = null;
        // State codes: 1 means data arrived without "status":"0", 3 means timeout, 13 means the
        // reply contains "status":"0", and 2 means any other failure, including null data.
        int state = 2;
        try
        {
            data = requestData();
            if(data != null)
            {
                // Decodes with the platform default charset and checks the raw text for the
                // substring; a match discards the data.
                if((new String(data)).contains("\"status\":\"0\""))
                {
                    data = null;
                    state = 13;
                } else
                {
                    state = 1;
                }
            }
        }
        catch(TbtException tbtexception)
        {
            if(tbtexception.getErrorCode() == HttpSender.ERROR_TIMEOUT)
                state = 3;
            else
                state = 2;
            ErrorLogger.report(tbtexception, "WalkTBTTask", "runTask()");
        }
        catch(Throwable throwable)
        {
            throwable.printStackTrace();
            state = 2;
            ErrorLogger.report(throwable, "WalkTBTTask", "runTask()");
        }
        finally
        {
            try
            {
                if(tbtControl != null && tbtControl.getWtbt() != null)
                {
                    // For a type other than 1001, state 13 takes the else branch with data already
                    // null, so only setNetRequestState(type, id, 13) is sent.
                    if(state == 13 & requestType == 1001)
                    {
                        // a walk reply with status 0 is reported as a failed request
                        tbtControl.getWtbt().setNetRequestState(1, requestId, 4);
                        tbtControl.getFrameForWTBT().setRouteRequestState(13);
                    } else
                    {
                        if(data != null)
                            tbtControl.getWtbt().receiveNetData(requestType != 1001 ? requestType : 1, requestId, data, data.length);
                        WTBT wtbt = tbtControl.getWtbt();
                        int type;
                        if(requestType == 1001)
                            type = 1;
                        else
                            type = requestType;
                        wtbt.setNetRequestState(type, requestId, state);
                    }
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }
}
