/*
 * Sets up the application object. Before onCreate, it starts a main-thread loop that keeps
 * dispatching messages after exceptions and a default handler that only logs uncaught errors. On
 * create, it sets a WebView data directory per process and hands startup to AppInitializer, split
 * between the main process and other processes.
 */
package cn.raldelio.car.knowledge

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import cn.briletia.gumpert.common.base.BaseApplication
import com.tencent.smtt.sdk.WebView

class CarApplication : BaseApplication() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // This is posted to the main looper, so it runs inside the loop that is already running.
        // From then on, the nested Looper.loop calls do the message dispatch.
        Handler(mainLooper).post {
            loopForeverSafely()
        }
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            handleUncaughtException(thread, e)
        }
    }

    override fun onCreate() {
        super.onCreate()
        initWebView()
        AppInitializer.init(this)
    }


    override fun initOnMainProcess() {
        AppInitializer.onMainProcessCreated(this)
    }

    override fun initOnOtherProcess() {
        AppInitializer.onOtherProcessCreate(this)
    }

    private fun initWebView() {
        // The version check limits this to Android P and above; on older versions no suffix is
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName: String = getProcessName(this, Process.myPid())
            val packageName = CONTEXT.packageName
            // 非主进程需使用独立的 WebView 数据目录
            if (packageName != processName) WebView.setDataDirectorySuffix(processName)
        }
    }

    companion object {
        private fun handleUncaughtException(thread: Thread, e: Throwable) {
            e.printStackTrace()
            Log.d("崩溃信息", "UncaughtExceptionHandler: ${Unit}")
        }

        // 在主线程循环中捕获异常,避免崩溃后退出
        private fun loopForeverSafely() {
            while (true) try {
                Looper.loop()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                Log.d("崩溃信息", "Looper.loop(): ${Unit}")
            }
        }

    }
}
