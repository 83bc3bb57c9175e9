/*
 * Starts the device-identifier SDK with itself as the listener. When the SDK calls OnSupport, it
 * reads the OAID, VAID and AAID from the supplier, shuts the supplier down and copies the three
 * values into the shared identifier model. init must run first.
 */
package app.identifier;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.jifen.open.manager.JFIdentifierManager;

public class OaidCollector implements IIdentifierListener
{

    public Callback listener;

    public OaidCollector(Callback listener)
    {
        this.listener = listener;
    }

    @Override
    public void OnSupport(boolean isSupported, IdSupplier idSupplier)
    {
        // A null supplier leaves the shared model untouched.
        if (idSupplier == null) { return; }

        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();
        idSupplier.shutDown();

        // The values are stored only when a listener was passed to the constructor.
        if (listener != null)
        {
            JFIdentifierManager.identifierModel.a = oaid;
            JFIdentifierManager.identifierModel.b = vaid;
            JFIdentifierManager.identifierModel.c = aaid;
        }
    }

    public void init(Context context)
    {
        long now = System.currentTimeMillis();
        // The time InitSdk takes is logged in milliseconds, and the returned code is logged only
        // when a listener exists.
        int errorCode = MdidSdkHelper.InitSdk(context, true, this);
        Log.e("identifierTime", "" + (System.currentTimeMillis() - now));

        if (listener != null) { Log.e("identifierError", "" + errorCode); }
    }

    public interface Callback
    {
    }
}
