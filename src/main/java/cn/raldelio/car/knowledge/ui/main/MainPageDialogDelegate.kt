/*
 * Shows a MainPageDialog one second after the activity resumes, starting from its ON_CREATE event.
 */
package cn.raldelio.car.knowledge.ui.main

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import app.base.ui.dialog.Dialogs
import kotlinx.coroutines.delay

class MainPageDialogDelegate(val activity: AppCompatActivity):LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityCreate(){
        // The block pauses while the activity is not resumed and is cancelled once it is
        // destroyed.
        activity.lifecycleScope.launchWhenResumed {
            delay(1000)
            Dialogs.show(activity, MainPageDialog(this@MainPageDialogDelegate))
        }
    }
}
