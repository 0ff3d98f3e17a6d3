package gl.quest.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import gl.quest.App
import gl.quest.R
import gl.quest.model.Post
import gl.quest.model.User
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object AppUtils {
    /** The object itself, for callers that reach it as AppUtils.instance. */
    @JvmField val instance: AppUtils = this

    fun getString(@StringRes resId: Int): String {
        return App.getInstance()?.getString(resId)!!
    }

    fun pickStringByDensity(mdpi: String?,
                            xhdpi: String?): String {

        val density = App.getInstance()!!.resources.displayMetrics.density
        // Only densities of exactly 3.0 or 4.0 pick the xhdpi value; every other density,
        // including 2.0, falls back to mdpi.
        if (density.equals(3.0f)) {
            return xhdpi ?: (mdpi ?: "")
        }
        if (density.equals(4.0f)) {
            return xhdpi ?: (mdpi ?: "")
        }

        return mdpi ?: ""
    }

    fun pickIntByDensity(@DrawableRes mdpi: Int?,
                         @DrawableRes xhdpi: Int?): Int {

        val density = App.getInstance()!!.resources.displayMetrics.density

        if (density.equals(3.0f)) {
            // When both ids are null, a fixed notification drawable is returned instead.
            return xhdpi ?: (mdpi ?: R.drawable.notification_mr_q)
        }
        if (density.equals(4.0f)) {
            return xhdpi ?: (mdpi ?: R.drawable.notification_mr_q)
        }

        return mdpi ?: R.drawable.notification_mr_q
    }

    /**
     * Makes sure the given value is not null
     *
     * @return the given String, or an empty String when it is null or empty
     */
    fun String?.emptyIfNull(): String {
        return if (this.isNullOrEmpty()) "" else this!!
    }

    /**
     * Function is used to get color specified from given resource ID
     * @param i: Color resource id; eg: R.color.black
     * @return color value
     */
    fun getColor(@ColorRes i: Int): Int {
        return App.getInstance()?.resources?.getColor(i)!!
    }

    fun sendEmail(context: Context, email: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("mailto:" + email)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Show phone app pre-configured for given number
     */
    fun dialPhone(context: Activity, phone: String) {
        // The space after "tel:" is kept inside the URI as given.
        val u = Uri.parse("tel: $phone")
        context.startActivity(Intent(Intent.ACTION_DIAL, u))
    }

    /**
     * Function is used to convert the supplied DP to Pixel value
     * @param dp: The value which needs to be converted to PX
     * @return Parsed PX value
     */
    fun dpToPx(dp: Float): Float {
        val resources = App.getInstance()!!.resources
        val metrics = resources.displayMetrics
        // Scales by densityDpi / 160, e.g. 10dp at 480dpi gives 30px.
        return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            // A fresh View has no window attached, so its token is null and the hide request may
            // do nothing.
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun playDefaultRingtone(context: Context) {
        val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val r = RingtoneManager.getRingtone(context, notification)
        r.play()
    }

    fun isNetworkConnected(): Boolean {
        // If App.getInstance() is null the cast fails with a TypeCastException rather than returning
        // false.
        val cm = App.getInstance()
            ?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val ni = cm.activeNetworkInfo
        return ni != null && ni.isConnectedOrConnecting
    }

    /**
     * Function is used to validate if given string is valid email id
     * @param target: String value which needs to be validated
     * @return true, if valid email is provided
     */
    fun isValidEmail(target: String): Boolean {
        return target.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    /**
     * Function is used to validate if given string is valid password
     * @param target: String value which needs to be validated
     * @return true, if valid password is provided
     */
    fun isValidPassword(target: String): Boolean {
        // The length check alone already excludes empty strings; the minimum is 6 characters.
        return target.isNotEmpty() && target.length >= 6
    }

    @SuppressLint("SimpleDateFormat")
    fun formatIsoDate(date: Date): String {
        // Formats in the device's default zone while writing a literal 'Z' suffix.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        return sdf.format(date)
    }

    @SuppressLint("SimpleDateFormat")
    fun parseDate(date: String?): Date {
        if (TextUtils.isEmpty(date)) return Date()
        // No time zone is set, so the literal 'Z' is ignored and the text is read in the device's
        // default zone.
        val fromServer = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val d = fromServer.parse(date)
        // The parsed instant is shifted by the device zone's current offset, so the returned Date
        // is local wall-clock time stored as if it were UTC; callers comparing it with Date() get
        // a difference skewed by that offset.
        val milliseconds = d.time + TimeZone.getDefault()
            .getOffset(Date().time)
        return Date(milliseconds)
    }

    @SuppressLint("SimpleDateFormat")
    private fun parseAndReformat(date: String?, parser: SimpleDateFormat, formatter: SimpleDateFormat): String {
        // Empty or null input yields a single space rather than an empty string; a parse failure
        // throws ParseException.
        if (TextUtils.isEmpty(date)) return " "
        val parse = parser.parse(date)
        return formatter.format(parse)
    }

    @SuppressLint("SimpleDateFormat")
    fun formatShortDate(date: String?): String {
        return parseAndReformat(date, SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                SimpleDateFormat("dd/MM/yy"))
    }

    @SuppressLint("SimpleDateFormat")
    fun formatLongDate(date: String?): String {
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        // Only this parser is pinned to UTC, so formatLongDate and formatShortDate can print
        // different days for the same input near midnight.
        parser.timeZone = TimeZone.getTimeZone("UTC")
        return parseAndReformat(date, parser,
                SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH))
    }

    fun timeAgo(date: String?): String {

        val value = parseDate(date)
        // Seconds elapsed since the shifted parse result. Future or equal times fall to "0s ago".
        val timeDifference = (Date().time - value.time) / 1000
        if (timeDifference <= 0) {
            return "0s ago"
        }
        if (timeDifference < 60) {
            return timeDifference.toString() + "s ago"
        }
        if (timeDifference < 60 * 60) {
            return TimeUnit.SECONDS.toMinutes(timeDifference).toString() + "m ago"
        }
        if (timeDifference < 3600 * 24) {
            return TimeUnit.SECONDS.toHours(timeDifference).toString() + "h ago"
        }
        // Exactly 86400 seconds matches neither this range nor the one above, so a post exactly
        // one day old drops through to the short date.
        if (timeDifference in 3600 * 24 + 1..(3600 * 24 * 7)) {
            return TimeUnit.SECONDS.toDays(timeDifference).toString() + "d ago"
        }
        if (timeDifference in 3600 * 24 * 7 + 1..3600 * 24 * 35) {
            // Days divided by 7 and floored, e.g. 20 days gives 2w; the range ends at 35 days, so
            // at most 5w is shown.
            val weeks = Math.floor(TimeUnit.SECONDS.toDays(timeDifference).toDouble() / 7).toInt()
            return weeks.toString() + "w ago"
        }


        // Anything older than 35 days, or the exact boundary seconds skipped above, is shown as
        // dd/MM/yy.
        return formatShortDate(date)
    }

    fun getScreenWidth(activity: Activity): Int {
        val displaymetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displaymetrics)
        return displaymetrics.widthPixels
    }

    fun getKeyHash(pContext: Context): String {
        try {
            // generate key hash
            @SuppressLint("PackageManagerGetSignatures") val pInfo = pContext.packageManager
                .getPackageInfo(pContext.packageName, PackageManager.GET_SIGNATURES)
            // Only the first signature is hashed; on failure the literal "error" is returned
            // instead of a hash.
            if (pInfo.signatures.isNotEmpty()) {
                val signature = pInfo.signatures[0]

                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                // Flag 0 is Base64.DEFAULT, which appends a trailing newline to the output.
                val keyHash = String(Base64.encode(md.digest(), 0))
                Log.i("das", "printHashKey() Hash Key: $keyHash")
                return keyHash
            }
        } catch (e: Exception) {
            Log.e("das", "printHashKey()", e)
        }

        return "error"
    }

    fun boldMatch(text: String?, textToBold: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        if (text == null) return builder
        // A blank or whitespace-only bold string leaves the text unstyled.
        if (textToBold.trim { it <= ' ' }.isNotEmpty()) {
            // ignore case for matching
            val textLC = text.toLowerCase(Locale.US)
            val matchTextLC = textToBold.toLowerCase(Locale.US)

            // find start and end of matched text
            val start = textLC.indexOf(matchTextLC)
            val end = start + matchTextLC.length

            // Only the first case-insensitive match is bolded. Lowercasing with Locale.US keeps
            // indices aligned for ASCII text.
            if (start >= 0 && end >= 0) {
                builder.append(text)
                builder.setSpan(StyleSpan(Typeface.BOLD), start, end, 0)
                return builder
            }
        }

        return builder.append(text)
    }

    /**
     * This is a modified function to bold parts of the send SpannableStringBuilder (text) using the provided bold string
     */
    fun boldMatchInBuilder(text: SpannableStringBuilder, textToBold: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        if (textToBold.trim { it <= ' ' }.isNotEmpty()) {
            // ignore case for matching
            val textLC = text.toString().toLowerCase(Locale.US)
            val matchTextLC = textToBold.toLowerCase(Locale.US)

            // find start and end of matched text
            val start = textLC.indexOf(matchTextLC)
            val end = start + matchTextLC.length

            if (start >= 0 && end >= 0) {
                // Appending a SpannableStringBuilder copies its existing spans into the new
                // builder along with the bold span.
                builder.append(text)
                builder.setSpan(StyleSpan(Typeface.BOLD), start, end, 0)
                return builder
            }
        }

        return builder.append(text)
    }

    fun formatPostText(post: Post): SpannableString {
        val rep = mutableListOf<String>()
        var s = post.message!!

        // Each tag is replaced everywhere in the text with String.replace, so a repeated tag is
        // rewritten once and later matches operate on the already changed string.
        for (m in Regex(PostTextUtils.tagPattern()).findAll(s)) {
            val v = m.value

            if (PostTextUtils.isHashtag(v)) { // it's #hashtag
                val res = PostTextUtils.formatHashtag(v)
                rep += res
                s = s.replace(v, res)
            } else if (PostTextUtils.isMention(v)) { // it's @mention
                val id = PostTextUtils.getMentionId(v)
                // Mentions with no matching user stay as raw text and are not highlighted.
                val res = getMentionForId(post, id)
                if (res != null) {
                    rep += res
                    s = s.replace(v, res)
                }
            }
        }

        val links = PostTextUtils.findLinks(s)

        // Links are formatted after tags, so the highlight offsets below are searched in the final
        // string.
        for (l in links) s = PostTextUtils.formatLink(s, l)

        val spanned = SpannableString(s)

        // highlight every occurrence of each replaced tag
        for (r in rep.iterator()) {
            var ind = -1
            // Scans from one past the previous hit, so overlapping occurrences each get their own
            // span.
            while (s.indexOf(r, ind + 1).also { ind = it } != -1) {
                spanned.setSpan(
                    ForegroundColorSpan(PostTextUtils.highlightColor()),
                    ind,
                    ind + r.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        return spanned
    }

    fun getMentionForId(post: Post, id: String): String? {
        post.mentionedUsers?.forEach { user: User ->
            if (user.userId?.contains(id) == true) return "@${user.fullName}"
        }

        return null
    }

    /**
     * Function is used to get the path from the specific file
     * @param uri
     * @param activity
     * @return path
     */
    fun getRealPathFromUri(activity: Activity, uri: Uri): String {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        // managedQuery ties the cursor to the activity lifecycle; if the cursor is null an empty
        // string is returned.
        val cursor = activity.managedQuery(uri, proj, null, null, null)

        return if (cursor != null) {
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            cursor.getString(column_index)
        } else ""
    }

    /**
     * Function is used to get the file path from the specific Uri
     * @param uri
     * @param activity
     * @return file path
     */
    fun getFilePathFromUri(activity: Activity, uri: Uri): String {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        // Unlike getRealPathFromUri, a null cursor here throws.
        val cursor = activity.managedQuery(uri, projection, null, null, null)
        val columnIndex = cursor
            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        return cursor.getString(columnIndex)
    }

    /**
     * This Method checks internally is the particular permission is given to the APP.
     * @return If the acquired permission is true else false
     */
    fun checkOrRequestPermissions(activity: Activity, vararg permission: String): Boolean {
        var hasAllPermissions = true

        // API 21 and below are treated as granted without any check.
        if (Build.VERSION.SDK_INT <= 21) {
            return hasAllPermissions
        }

        for (item in permission) {

            //If the app does not has permission then the app will call for permission
            if (ContextCompat.checkSelfPermission(activity, item) != PackageManager.PERMISSION_GRANTED) {
                hasAllPermissions = false
                // The whole permission list is requested once per missing permission, with request
                // code 0; false means a request was started, not denied.
                ActivityCompat.requestPermissions(activity, permission, 0)
            }
        }
        return hasAllPermissions
    }

    @Throws(IOException::class)
    fun File.copyStreamToFile(inputStream: InputStream) {
        // Both streams are closed when done, including on failure.
        inputStream.use { input ->
            val outputStream = FileOutputStream(this)

            outputStream.use { output ->
                input.copyTo(output)
            }
        }
    }

    fun getImageAssetNames(): List<String> {
        return App.getInstance()!!.assets.list("images").asList()
    }

    fun getFileFromAssets(name: String): File {
        logMessage("getFileFromAssets: $name")
        val inputStream =
            App.getInstance()!!.assets.open("images/" + name)

        // No separator is added, so the file lands beside the cache directory with the name
        // appended to its path rather than inside it.
        val outputFile = File(App.getInstance()!!.cacheDir.toString() + name)
        logMessage(outputFile.path)
        // An existing file is kept and overwritten by the copy.
        outputFile.createNewFile()
        outputFile.copyStreamToFile(inputStream)
        return outputFile
    }

    fun logMessage(text: String) {
        val t: Throwable? = null
        // Logging is skipped when no Timber tree is planted.
        if (Timber.treeCount() > 0) Timber.i(t, text)
    }

    fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = App.getInstance()!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Integer.MAX_VALUE asks for every running service the system will report.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    fun getDrawable(id: Int): Drawable? {
        return ContextCompat.getDrawable(App.getInstance()!!.applicationContext, id)
    }
}
