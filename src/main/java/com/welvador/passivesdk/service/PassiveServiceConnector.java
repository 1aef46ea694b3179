package com.welvador.passivesdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.welvador.link.callanalytics.service.PassiveService;

public final class PassiveServiceConnector {

    private static PassiveServiceConnector instance;
    private PassiveService service;
    private boolean bound;
    private boolean requested;

    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {

            // The cast holds only when PassiveService returns its LocalBinder, as in a
            // same-process binding. A ClassCastException here is not caught.
            PassiveService.LocalBinder binder = (PassiveService.LocalBinder) service;
            PassiveServiceConnector.this.service = binder.getService();
            bound = true;
            try{
                // This reaches the service through the singleton, which is this object when the
                // connector came from getInstance. Any failure is logged.
                PassiveServiceConnector.getInstance().getService().startLocationUpdates();
            }catch (Exception ex){
                Log.e("PassiveServiceConnector", "startLocationUpdates failed", ex);
            }

        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {

            // This is called when the service process dies. The binding stays, and the system may
            // call onServiceConnected again.
            service = null;
            bound = false;

        }

    };


    public static PassiveServiceConnector getInstance() {

        if (instance == null)
            instance = new PassiveServiceConnector();

        return instance;

    }


    public final void bind(Context context) {

        Intent intent = new Intent(context, PassiveService.class);
        // This limits resolution to that package name.
        intent.setPackage("com.welvador.passivesdk");
        // Binding goes through the application context, so unbind must use it as well, which it
        // does.
        requested |= context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);

    }


    public final PassiveService getService() {

        return service;

    }


    public final void unbind(Context context) {

        // requested records a bind the system accepted, so an unbind before the connection arrives
        // still calls unbindService, which throws for an unbound connection.
        if (bound || requested) {

            context.getApplicationContext().unbindService(connection);
            bound = false;
            requested = false;

        }

    }

}
