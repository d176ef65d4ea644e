/*
 * Shows a short toast from a coroutine launched in the given scope; if that scope is already
 * cancelled, nothing is shown.
 */
package lib.common.util.ext

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ToastUtils {
    // Shown on the main thread, whatever thread the scope's caller is on.
    fun showToast(scope: CoroutineScope, context: Context, msg: String) = scope.launch(Dispatchers.Main) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
