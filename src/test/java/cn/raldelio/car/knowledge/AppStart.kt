/*
 * Launches the main screen and waits for its tabs and content. It then prints the tab titles and
 * every visible text and writes a PNG of the window. Native graphics mode makes the drawing
 * produce real pixels.
 */
package cn.raldelio.car.knowledge

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.raldelio.car.knowledge.ui.main.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the host's part only. Robolectric creates the manifest's application and
 * launches MainActivity against the stand-in server; this prints the screen and saves a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTest() {

    @Test
    fun start() {
        val activity = start(MainActivity::class.java)
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // Having more texts than tabs plus three means content beyond the tab bar is showing: with
        // 3 tabs, at least 7 texts are needed.
        waitUntil("the main screen") { tabs.tabCount > 0 && texts(activity.window.decorView).size > tabs.tabCount + 3 }
        onMain {
            val root = activity.window.decorView
            println("Tabs: " + (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_title).text })
            println("On screen: " + texts(root))
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory, and its target folder must exist.
            File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/main-screen.png")
        }
    }

    /**
     * Walks the view tree depth first, skipping hidden subtrees and dropping empty texts.
     */
    private fun texts(view: View): List<CharSequence> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
