/*
 * Shows a dialog that reads barcodes through an embedded scanner child fragment, or shows a
 * description panel when that fragment is off, and passes each detected code to a registered
 * listener. Once the view exists, it wires the source switch and two toggle images, then picks the
 * starting mode from the device model. Later mode changes all go through the switch: the toggle
 * images only set its checked state, and its change handler adds or removes the scanner fragment.
 * Results come back through the child fragment's callbacks, because onAttachFragment makes this
 * dialog the child's listener.
 */
package app.scanner

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.barcode.BarcodeScannerFragment
import app.device.DeviceInfo
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.managers.DialogManager

class BarcodeScannerDialog : DialogFragment(), BarcodeScannerFragment.ResultListener {

    /**
     * Creates a fresh dialog and shows it under a fixed tag; no listener is attached by this path.
     */
    companion object {
        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            BarcodeScannerDialog().show(fragmentManager, "BarcodeScannerDialog")
        }
    }

    interface BarcodeListener {
        fun onBarcode(barcode: String)
    }

    /**
     * Volatile, so a listener set on one thread is seen by the thread that delivers results; while
     * it is null, detected codes are only printed.
     */
    @Volatile private var listener: BarcodeListener? = null

    /**
     * On: hides the description panel and replaces whatever is in the fragment container with a
     * new scanner fragment, tagged so the off branch can find it. Off: removes that tagged
     * fragment if present and shows the description again. commit() is asynchronous, so the
     * fragment change lands after this method returns.
     */
    private fun setScannerVisible(visible: Boolean) {
        if (visible) {
            view?.findViewById<LinearLayout>(R.id.scannerDescriptionContainer)?.visibility = View.GONE
            val fragment = BarcodeScannerFragment.FACTORY.newInstance(true, false)
            childFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment, "BarcodeScannerFragment")
                .commit()
        } else {
            // The lookup returns null when no scanner was added, so a second off call only shows
            // the description again.
            val fragment = childFragmentManager.findFragmentByTag("BarcodeScannerFragment")
            if (fragment != null) childFragmentManager.beginTransaction().remove(fragment).commit()
            view?.findViewById<LinearLayout>(R.id.scannerDescriptionContainer)?.visibility = View.VISIBLE
        }
    }

    private fun onSourceSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        setScannerVisible(isChecked)
    }

    /**
     * Setting isChecked calls onSourceSwitchChanged only when the value actually changes, so
     * tapping this image while the scanner is already on does nothing.
     */
    private fun onCameraToggleClicked(view: View) {
        // Set next state to true
        this.view?.findViewById<Switch>(R.id.sourceSwitch)?.isChecked = true
    }

    private fun onScannerToggleClicked(view: View) {
        // Set next state to false
        this.view?.findViewById<Switch>(R.id.sourceSwitch)?.isChecked = false
    }

    /**
     * Models with both sources show the switch and start with the scanner fragment off.
     * Camera-only models, including any unlisted model, hide the switch and add the scanner at
     * once. The scanner-only model hides the switch and keeps the fragment off. Example: an
     * unrecognised model sets only isCameraSupported, so the second branch runs and
     * setScannerVisible(true) is called.
     */
    private fun updateToggleVisibility() {
        var isCameraSupported = false
        var isScannerSupported = false
        when (DeviceInfo.getModel()) {
            "CT60", "RK25", "TC70" -> {
                isCameraSupported = true
                isScannerSupported = true
            }
            "CN51" -> {
                isScannerSupported = true
            }
            else -> {
                // Default for unknown devices
                isCameraSupported = true
            }
        }

        if (isCameraSupported && isScannerSupported) {
            view?.findViewById<LinearLayout>(R.id.toggleSwitchContainer)?.visibility = View.VISIBLE
            setScannerVisible(false)
        } else if (isCameraSupported) {
            view?.findViewById<LinearLayout>(R.id.toggleSwitchContainer)?.visibility = View.GONE
            setScannerVisible(true)
        } else if (isScannerSupported) {
            view?.findViewById<LinearLayout>(R.id.toggleSwitchContainer)?.visibility = View.GONE
            setScannerVisible(false)
        }

    }

    fun setListener(listener: BarcodeListener?) {
        this.listener = listener
    }

    /**
     * Called by the child scanner fragment for each detected code; the code is printed to standard
     * output and then forwarded.
     */
    override fun onBarcodeDetected(barcode: String) {
        println("didBarcodeReceived $barcode")
        listener?.onBarcode(barcode)
    }

    /**
     * Any scan failure shows the error text as a toast and closes the whole dialog; isQrCode is
     * not used.
     */
    override fun onScanFailed(isQrCode: Boolean, error: String) {
        DialogManager.showToast(error)
        dismiss()
    }

    /**
     * Runs after onCreateView, so the view lookups find their widgets. The starting mode is
     * applied by calling setScannerVisible directly, without changing the switch.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.findViewById<Switch>(R.id.sourceSwitch)?.setOnCheckedChangeListener(this::onSourceSwitchChanged)
        view?.findViewById<AppCompatImageView>(R.id.cameraToggle)?.setOnClickListener(this::onCameraToggleClicked)
        view?.findViewById<AppCompatImageView>(R.id.scannerToggle)?.setOnClickListener(this::onScannerToggleClicked)
        updateToggleVisibility()
    }

    /**
     * Every child added through setScannerVisible passes through here, which is how the scanner
     * fragment gets this dialog as its result listener.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is BarcodeScannerFragment) {
            childFragment.setListener(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_barcode_scanner, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }
}
