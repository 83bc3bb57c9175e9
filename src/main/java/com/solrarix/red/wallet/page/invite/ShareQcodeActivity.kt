/*
 * Shows an invite screen where the user swipes between share cards, each built from a background
 * image, the user's avatar and a QR code of an invite link. Three buttons render the card in focus
 * to a bitmap. Two of them send it to WeChat as a chat message or a timeline post. The QQ button
 * writes it as a JPEG to the app's external downloads folder and shares that path, or shares only
 * the link when the storage permission check fails. The buttons read the card from the adapter,
 * which records it in setPrimaryItem, so nothing is sent until the pager has set a primary page.
 */
package com.solrarix.red.wallet.page.invite

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.appbar.MaterialToolbar
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.solrarix.red.wallet.MainApplication
import com.solrarix.red.wallet.R as WalletR
import com.solrarix.red.wallet.page.BaseActivity
import com.qgame.qhongbao.R
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.util.UiUtils
import app.util.UiUtils.bindClick
import app.util.UiUtils.showToast
import app.core.AppContext
import app.core.ProfileStore
import app.invite.exchange.NoOpCallback
import app.invite.exchange.ZoomPageTransformer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ShareQcodeActivity : BaseActivity() {


    /**
     * The buttons and the ViewPager must share this one instance, because its recorded current
     * page is the source of every shared image.
     */
    private val pagerAdapter = SharePagerAdapter()

    /**
     * This is assigned at the start of onCreate, before any click listener exists. shareToWeChat
     * reaches it through the activity reference it is given.
     */
    private lateinit var wxApi: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_qcode)
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        findViewById<TextView>(WalletR.id.shareWeChatButton).bindClick {
            val view = pagerAdapter.getCurrentView()
            var bitmap:Bitmap? = null
            if (view != null) {
                // The card must already be laid out, since createBitmap rejects a width or height
                // of zero.
                bitmap = Bitmap.createBitmap(
                    view.width,
                    view.height,
                    Bitmap.Config.ARGB_8888
                )

                // The canvas gets a base fill first, either the background drawable or white when
                // there is none, so areas the card leaves transparent are not transparent in the
                // shared image.
                val canvas = Canvas(bitmap)
                val drawable = view.background
                if (drawable != null) {
                    drawable.draw(canvas)
                } else {
                    canvas.drawColor(Color.WHITE)
                }
                view.draw(canvas)
            }

            if (bitmap != null) {
                // shareToWeChat recycles this bitmap, so it must not be used after the call.
                shareToWeChat(this, bitmap, SendMessageToWX.Req.WXSceneSession)
            }
        }
        findViewById<TextView>(WalletR.id.shareQQButton).bindClick {
            // On Android 11 and later, this branch needs all-files access. From Android 6 to 10 it
            // needs both the read and the write storage permissions. Below Android 6 the condition
            // is always false, so the link-only share in the else branch runs.
            if (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.isExternalStorageManager() else Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                    AppContext.application,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    AppContext.application,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val view = pagerAdapter.getCurrentView()
                var bitmap:Bitmap? = null
                if (view != null) {
                    bitmap = Bitmap.createBitmap(
                        view.width,
                        view.height,
                        Bitmap.Config.ARGB_8888
                    )

                    val canvas = Canvas(bitmap)
                    val drawable = view.background
                    if (drawable != null) {
                        drawable.draw(canvas)
                    } else {
                        canvas.drawColor(Color.WHITE)
                    }
                    view.draw(canvas)
                }
                if (bitmap != null) {
                    val isSDCardExist =
                        Environment
                            .getExternalStorageState() == Environment.MEDIA_MOUNTED
                    // The image file is written only when external storage is mounted.
                    if (isSDCardExist) {
                        val dir = AppContext.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absoluteFile
                        if (dir != null && !dir.exists()) {
                            dir.mkdir()
                        }
                        // The file name is fixed, so each QQ share overwrites the previous image.
                        val file = File(dir, "qhongbao_shareQQ.jpg")
                        val fos: FileOutputStream
                        // A failed open or write is only logged, and the share below still goes
                        // ahead with the same path.
                        try {
                            fos = FileOutputStream(file)
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                            fos.flush()
                            fos.close()
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    // This path is built again here rather than taken from the file above, and it
                    // is shared whether or not the write succeeded.
                    val imagePath = AppContext.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath + "/qhongbao_shareQQ.jpg"
                    val bundle = Bundle()
                    bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath)
                    bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, AppContext.application.packageName)
                    bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
                    // If the Tencent instance is null, nothing is shared and no message is shown.
                    MainApplication.instance.tencent?.shareToQQ(this, bundle, NoOpCallback())
                }
            } else {
                // When no profile is loaded, the code is interpolated as the text "null". The same
                // URL is used as both the title and the target of the link share.
                val url = "https://www.redpacket.example?invite_code=${ProfileStore.profile?.invite_code}"
                val bundle = Bundle()
                bundle.putString(QQShare.SHARE_TO_QQ_TITLE, url)
                bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, AppContext.application.packageName)
                bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
                bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url)
                MainApplication.instance.tencent?.shareToQQ(this, bundle, NoOpCallback())
            }
        }
        // This button uses the timeline scene, while the first button uses the chat-session scene.
        findViewById<TextView>(WalletR.id.shareWeChatGroupButton).bindClick {
            val view = pagerAdapter.getCurrentView()
            var bitmap:Bitmap? = null
            if (view != null) {
                bitmap = Bitmap.createBitmap(
                    view.width,
                    view.height,
                    Bitmap.Config.ARGB_8888
                )

                val canvas = Canvas(bitmap)
                val drawable = view.background
                if (drawable != null) {
                    drawable.draw(canvas)
                } else {
                    canvas.drawColor(Color.WHITE)
                }
                view.draw(canvas)
            }

            if (bitmap != null) {
                shareToWeChat(this, bitmap, SendMessageToWX.Req.WXSceneTimeline)
            }
        }

        findViewById<ViewPager>(WalletR.id.shareViewPager).adapter = pagerAdapter
        findViewById<ViewPager>(WalletR.id.shareViewPager).setPageTransformer(true, ZoomPageTransformer())
        // Both pages have index distance 1 from each other, which is within the limit of 3. The
        // ViewPager therefore keeps both instantiated and never asks the adapter to destroy one.
        // This matters because the adapter has no destroyItem override.
        findViewById<ViewPager>(WalletR.id.shareViewPager).offscreenPageLimit = 3

        // Html.fromHtml renders markup contained in the formatted string resource, with the invite
        // code filled in as its argument.
        findViewById<TextView>(WalletR.id.ownCodeView).text = Html.fromHtml(getString(R.string.invite_code_copy, ProfileStore.profile?.invite_code))

        findViewById<TextView>(WalletR.id.ownCodeView).bindClick {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // If no profile is loaded, the copied text is null.
            val clipData = ClipData.newPlainText("inviteCode", ProfileStore.profile?.invite_code)
            clipboard.setPrimaryClip(clipData)
            showToast("复制成功!", Toast.LENGTH_SHORT, 2)
        }

        findViewById<MaterialToolbar>(WalletR.id.materialToolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * There is one page per entry in imageIds, which gives two cards. Each page's key object is
     * its root View.
     */
    class SharePagerAdapter : PagerAdapter() {
        private var currentView:View? = null
        private val imageIds = listOf(R.mipmap.share_pic_1, R.mipmap.share_pic_2)
        override fun getCount(): Int {
           return imageIds.size
        }

        /**
         * This holds because instantiateItem returns the inflated root view itself as the key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The layout is inflated without a parent, and addView attaches it to the container
            // further down.
            val view = LayoutInflater.from(container.context).inflate(R.layout.item_share_content, null, false)
            val shareImageView = view.findViewById<ImageView>(R.id.shareImageView)
            val userQrView = view.findViewById<ImageView>(R.id.userQCodeView)
            val userIconView = view.findViewById<ImageView>(R.id.userIconView)
            // The position is always between 0 and getCount() - 1, so it indexes imageIds
            // directly.
            shareImageView.setImageDrawable(ResourcesCompat.getDrawable(AppContext.application.resources, imageIds[position], null))
            // The avatar loads asynchronously, and the placeholder is shown until it arrives or
            // when there is no avatar URL.
            Glide.with(container.context)
                .load(ProfileStore.profile?.avatar)
                .placeholder(R.mipmap.icon_square).into(userIconView)

            try {
                val url = "https://www.redpacket.example?invite_code=${ProfileStore.profile?.invite_code}"
                val writer = MultiFormatWriter()
                // Any encoder error is rethrown as a WriterException, and the outer catch then
                // swallows it. A failure leaves the QR view with no image, while the card is still
                // added to the pager.
                val bitMatrix = try {
                    writer.encode(url, BarcodeFormat.QR_CODE, 200, 200, null)
                } catch (e: WriterException) {
                    throw e
                } catch (e: Exception) {
                    throw WriterException(e)
                }

                val width = bitMatrix.width
                val height = bitMatrix.height
                // The matrix is copied in row-major order. For example, module (x=5, y=2) of a
                // 200-wide matrix lands at index 2*200+5 = 405. Set modules become black and empty
                // ones white.
                val pixels = IntArray(width * height)
                for (y in 0 until height) {
                    val offset = y * width
                    for (x in 0 until width) {
                        pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                    }
                }
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                // A stride equal to the width means the rows in pixels are packed with no padding.
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
                userQrView.setImageBitmap(bitmap)
            } catch (e: Exception) {
            }


            container.addView(view)

            return view
        }

        /**
         * This returns null until the pager first calls setPrimaryItem, and in that case the share
         * buttons send nothing.
         */
        fun getCurrentView():View? {
            return currentView
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object`)

            // The ViewPager calls this whenever the centred page changes, so currentView follows
            // the swipe.
            currentView = `object` as View
        }
    }

    companion object {
        /**
         * This recycles the bitmap it is given after building the thumbnail, so the caller must
         * not reuse it. The WeChat API must already be created in onCreate.
         */
        fun shareToWeChat(activity: ShareQcodeActivity, bitmap: Bitmap, flag: Int) {
            val imgObj = WXImageObject(bitmap)
            val msg = WXMediaMessage()
            msg.mediaObject = imgObj

            //设置预览图片
            val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
            bitmap.recycle()

            // The scaled image is already square, so this yields a 150x150 RGB_565 copy without
            // alpha.
            val squareThumb = cropToSquare(thumbBmp)
            thumbBmp.recycle()
            val baos = ByteArrayOutputStream()
            squareThumb.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            squareThumb.recycle()
            // The JPEG bytes become the message thumbnail. Closing a ByteArrayOutputStream has no
            // effect on the data already taken out.
            val thumbData = baos.toByteArray()
            try {
                baos.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            msg.thumbData = thumbData

            val req = SendMessageToWX.Req()
            // A timestamp in milliseconds makes each request's transaction string distinct.
            req.transaction = "img" + System.currentTimeMillis()
            req.message = msg
            // flag is one of the SendMessageToWX.Req scene constants that the buttons pass in.
            req.scene = flag

            activity.wxApi.sendReq(req)
        }

        // Copies the top-left square of the bitmap into a new RGB_565 bitmap
        private fun cropToSquare(bmp: Bitmap): Bitmap {
            val width: Int
            val height: Int
            // The side length is the smaller dimension. For example, 150x200 gives a 150x150 crop
            // taken from the top edge.
            if (bmp.height > bmp.width) {
                width = bmp.width
                height = bmp.width
            } else {
                width = bmp.height
                height = bmp.height
            }

            // RGB_565 drops the alpha channel, so any transparent pixels are drawn as opaque.
            val result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            val canvas = Canvas(result)
            // The source and destination rectangles are the same size, so pixels are copied
            // without scaling.
            canvas.drawBitmap(
                bmp,
                Rect(0, 0, width, height),
                Rect(0, 0, width, height),
                null
            )
            return result
        }
    }
}
