// Stand-in for the banner library's obfuscated page adapter base (see BannerViewPager.kt):
// b(viewType) is the page layout, a(parent, itemView, viewType) makes the holder, a(holder, ...) binds.
package g.y.a

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class d_2<T> : RecyclerView.Adapter<e_2<T>>() {
    private val data = ArrayList<T>()

    fun setData(list: List<T>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    abstract fun a(parent: ViewGroup, itemView: View, viewType: Int): e_2<T>

    abstract fun b(viewType: Int): Int

    abstract fun a(holder: e_2<T>, data: T, position: Int, size: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        a(parent, LayoutInflater.from(parent.context).inflate(b(viewType), parent, false), viewType)

    override fun onBindViewHolder(holder: e_2<T>, position: Int) = a(holder, data[position], position, data.size)

    override fun getItemCount() = data.size
}

abstract class e_2<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun a(data: T, position: Int, size: Int)
}
