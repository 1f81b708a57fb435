/*
 * Checks that the generated data-binding classes inflate the app's layouts. setContentView on a
 * plain AppCompatActivity must give the upload screen's binding implementation, with its views and
 * its included title bar in place. Each layout in a table must inflate to its own binding class,
 * and that binding must be registered on its root view.
 */
package com.telvoto.ccmtv.yun.databinding

import android.app.Activity
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.telvoto.ccmtv.yun.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBindingTest {

    @Test
    fun setContentViewBindsTheUploadScreenWithItsTitleAndPinnedIds() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The theme is set before binding so the layout inflates with the app's styles.
        activity.setTheme(R.style.AppTheme)
        // setContentView inflates the layout, attaches it to the activity and returns the typed
        // binding.
        val binding: ActivityNewUploadVideoBinding = DataBindingUtil.setContentView(activity, R.layout.activity_new_upload_video)

        assertTrue(binding is ActivityNewUploadVideoBindingImpl)
        // The view ids are compared with fixed literal values, so a change to those ids fails this
        // test.
        assertEquals(2131297886, binding.idTvUploadVideoSure.id)
        assertEquals(2131300712, binding.updateProgress.id)
        // rbFree must sit directly inside videoGroup.
        assertSame(binding.rbFree.parent, binding.videoGroup)
        // mTitle is the included title binding, and its publicTitle view must keep the title it
        // was given.
        binding.mTitle.publicTitle.setTitle("上传视频")
        assertEquals("上传视频", binding.mTitle.publicTitle.title)
        binding.mTitle.publicTitle.setDefaultTitlebar(activity)
        // Flushes pending binding work; the test only needs this not to throw.
        binding.executePendingBindings()
    }

    @Test
    fun everyLayoutInflatesToItsOwnBinding() {
        val inflater = LayoutInflater.from(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        val layouts = mapOf<Int, Class<out ViewDataBinding>>(
            R.layout.activity_choose_hospital to ActivityChooseHospitalBinding::class.java,
            R.layout.activity_upload_choose_keshi to ActivityUploadChooseKeshiBinding::class.java,
            R.layout.activity_upload_list to ActivityUploadListBinding::class.java,
            R.layout.activity_new_upload_document to ActivityNewUploadDocumentBinding::class.java,
            R.layout.activity_upload_home to ActivityUploadHomeBinding::class.java,
            R.layout.activity_upload_success to ActivityUploadSuccessBinding::class.java,
            R.layout.activity_help_test_buy to ActivityHelpTestBuyBinding::class.java,
            R.layout.activity_help_test_home to ActivityHelpTestHomeBinding::class.java,
            R.layout.activity_helptest_about_keshi to ActivityHelptestAboutKeshiBinding::class.java,
            R.layout.activity_real_name to ActivityRealNameBinding::class.java,
            R.layout.activity_one_upload_add_author to ActivityOneUploadAddAuthorBinding::class.java)
        // Each layout is inflated without a parent. The result must be an instance of the expected
        // class, and getBinding on its root must return that same object.
        for ((layout, type) in layouts) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, null, false)
            assertTrue(type.name, type.isInstance(binding))
            assertSame(binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))
        }
        // The static inflate must place myRecyclerView directly inside refreshUploadList.
        val list = ActivityUploadListBinding.inflate(inflater)
        assertSame(list.myRecyclerView.parent, list.refreshUploadList)
    }
}
