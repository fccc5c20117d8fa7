package br.com.pelvoria.ocomilao.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import br.com.pelvoria.ocomilao.model.StatusPedido;
import br.com.pelvoria.ocomilao.webclient.RequestWebClient;

/**
 * Reads the status of the order ID_PEDIDO in the background and gives it as STATUS_PEDIDO, beside
 * ID_PEDIDO; while the server can't be read it asks to be retried.
 */
public class JobService extends Worker {

    public JobService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        long idPedido = getInputData().getLong("ID_PEDIDO", -999);
        try {
            StatusPedido statusPedido = RequestWebClient.getStatusPedidoSync(idPedido);
            if (statusPedido == null || statusPedido.getStatus() == null) {
                return Result.retry();
            }
            return Result.success(new Data.Builder()
                    .putInt("STATUS_PEDIDO", statusPedido.getStatus())
                    .putLong("ID_PEDIDO", idPedido)
                    .build());
        } catch (Exception e) {
            return Result.retry();
        }
    }
}
