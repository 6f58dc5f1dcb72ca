/*
 * A secret-question panel for the text lock that either records a question and answer or checks a
 * typed answer against the recorded pair, chosen by a boolean read from XML attributes.
 * Construction reads that attribute, inflates the layout into this view, then wires the question
 * picker and the confirm and close buttons for the chosen mode. The selected question lives as the
 * tag of the issues TextView, which both the save and the verify paths cast back to IssuesEnum.
 * Results go to a SecretProtectionListener, and several steps, including each time the view is
 * shown, report an event through EventTracker.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager

import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.StringCodec

class TextLockSecretProtectionView : RelativeLayout {
    private var context: Context? = null
    //为true时是验证模式，默认为设置模式
    private var verifyMode: Boolean = false
    private var listener: SecretProtectionListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Order matters: readAttributes must set verifyMode before setupIssues picks which clicks to
     * bind, and inflateLayout must run before any findViewById lookup can find the children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.context = context
        readAttributes(attrs)
        inflateLayout()
        setupIssues()
    }

    /**
     * Same sequence as the three-argument constructor, for the style-resource form available from
     * API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes) {
        this.context = context
        readAttributes(attrs)
        inflateLayout()
        setupIssues()
    }

    /**
     * Index 0 of the SecretProtectionView styleable becomes verifyMode, falling back to false when
     * the attribute is absent.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SecretProtectionView)
        verifyMode = typedArray.getBoolean(0, false)
    }

    /**
     * Optional; every callback is invoked through ?. so nothing happens when no listener is set.
     */
    fun setSecretProtectionListener(listener: SecretProtectionListener) {
        this.listener = listener
    }

    /**
     * attachToRoot is true, so the layout's views become direct children of this view.
     */
    fun inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_text_lock_secret_protection, this, true)

    }

    /**
     * Picking an issue copies its key into the text and the enum into the tag, then hides the
     * popup; closing only hides it.
     */
    private fun setupIssues() {
        findViewById<IssuesPopLayout>(R.id.issuesPopLayout).setListener(object : IssuesPopLayout.Listener {
            override fun onIssueSelected(issuesEnum: IssuesEnum) {
                findViewById<TextView>(R.id.issues).text = issuesEnum.key
                findViewById<TextView>(R.id.issues).tag = issuesEnum
                findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.GONE
            }

            override fun onClose() {
                findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.GONE
            }

        })
        // Seeding the tag with issues_1 keeps the IssuesEnum cast in saveAnswer and verifyAnswer
        // from failing before the user picks anything.
        findViewById<TextView>(R.id.issues).text = IssuesEnum.issues_1.key
        findViewById<TextView>(R.id.issues).tag = IssuesEnum.issues_1
        findViewById<TextView>(R.id.issues).setOnClickListener {
            showIssuesPop(this, it)
        }
        // Bindings are fixed here, so changing verifyMode afterwards would not switch the button
        // behaviour.
        if (verifyMode) {
            bindVerifyClicks()
        } else {
            bindSettingClicks()
        }
        // Covers a view that starts visible, since the setVisibility override only reports later
        // changes.
        if (visibility == View.VISIBLE) {
            showDialog("", StringCodec.decode(""))
        }
    }

    private fun showIssuesPop(@Suppress("UNUSED_PARAMETER") secretProtectionView: TextLockSecretProtectionView, @Suppress("UNUSED_PARAMETER") v: View) {
        findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.VISIBLE
    }

    private fun bindSettingClicks() {
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            saveAnswer(this, it)
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            showHintDialog(this, it)
        }
    }

    /**
     * In setting mode, closing goes through a non-cancelable dialog on the top activity; its
     * callback runs closeView, which reports an event and then calls listener.onClose.
     */
    private fun showHintDialog(@Suppress("UNUSED_PARAMETER") secretProtectionView: TextLockSecretProtectionView, @Suppress("UNUSED_PARAMETER") v: View) {
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.answer))

        DialogFactory.DialogBuilder(getContext())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .asCustom(TextLockSecretProtectionHintDialog(ActivityUtils.getTopActivity()) {
                    closeView()
                })
                .show()
    }

    private fun bindVerifyClicks() {
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            verifyAnswer(this, it)
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            onCloseClick(this, it)
        }
    }

    /**
     * In verify mode, close notifies the listener at once, with no dialog.
     */
    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") secretProtectionView: TextLockSecretProtectionView, @Suppress("UNUSED_PARAMETER") v: View) {
        listener?.onClose()
    }

    private fun closeView() {
        showDialog(StringCodec.decode(""))
        listener?.onClose()
    }

    /**
     * Only ' ' characters are stripped, so "a b" is saved as "ab"; an answer that is empty after
     * stripping reports an event, shows a toast and saves nothing.
     */
    private fun saveAnswer(@Suppress("UNUSED_PARAMETER") secretProtectionView: TextLockSecretProtectionView, @Suppress("UNUSED_PARAMETER") v: View) {
        val answer = findViewById<EditText>(R.id.answer).text.toString().replace(" ", "")
        val tag = findViewById<TextView>(R.id.issues).tag
        val issuesEnum: IssuesEnum = tag as IssuesEnum
        if (TextUtils.isEmpty(answer)) {
            showDialog(StringCodec.decode(""), fromWhere = StringCodec.decode(""))
            ToastUtils.showLong(StringCodec.decode(""))
            return
        }

        TextLockManager.cacheLockTexts(issuesEnum.key, answer)
        showDialog(StringCodec.decode(""), fromWhere = StringCodec.decode(""))
        listener?.onSuccess()
    }

    /**
     * Every non-empty attempt is reported before the comparison; success needs both the selected
     * key and the stripped answer to equal the cached pair exactly, so a saved "ab" matches typed
     * "a b" but not "AB".
     */
    private fun verifyAnswer(@Suppress("UNUSED_PARAMETER") secretProtectionView: TextLockSecretProtectionView, @Suppress("UNUSED_PARAMETER") v: View) {
        val tag = findViewById<TextView>(R.id.issues).tag
        val issuesEnum: IssuesEnum = tag as IssuesEnum
        val answer = findViewById<EditText>(R.id.answer).text.toString().replace(" ", "")
        if (TextUtils.isEmpty(answer)) {
            showDialog(StringCodec.decode(""), fromWhere = StringCodec.decode(""))
            ToastUtils.showLong(StringCodec.decode(""))
            return
        }

        showDialog(StringCodec.decode(""), fromWhere = StringCodec.decode(""))

        if (issuesEnum.key == TextLockManager.getCachedTag() && answer == TextLockManager.getCachedText()) {
            listener?.onSuccess()
        } else {
            ToastUtils.showLong(StringCodec.decode(""))
        }
    }

    /**
     * Despite the name, this shows nothing; it only reports an event, with fromWhere defaulting to
     * an empty tag.
     */
    private fun showDialog(dialogName: String, eventName: String = StringCodec.decode(""), fromWhere: String = "") {
        EventTracker.report(StringCodec.decode(""), EventTracker.build(StringCodec.decode(""), StringCodec.decode(""), dialogKey = dialogName, event = eventName, fromTag = fromWhere))
    }


    /**
     * onClose comes from either close path, onSuccess after a save or a matching answer.
     */
    interface SecretProtectionListener {

        fun onClose()

        fun onSuccess()
    }

    /**
     * Every call with VISIBLE reports again, even when the view is already visible; other values
     * are only forwarded.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            showDialog("", StringCodec.decode(""))
        }
    }


}
