/*
 * Maps the device's build brand and model onto a short fixed list of vendor and model labels, and
 * returns "Others" when nothing matches. getModel asks getVendor first, so a model code only
 * counts under its matching vendor: "CT60" is reported only on a Honeywell brand.
 */
package app.device

import android.os.Build

object DeviceInfo {
    @JvmStatic
    fun getVendor():String{
        // The comparison ignores case, so a brand of "HONEYWELL" or "honeywell" both give
        // "Honeywell"; toLowerCase here uses the default locale.
        val brand=Build.BRAND.toLowerCase()

        if (brand=="Honeywell".toLowerCase()){
           return "Honeywell"
        }
        if (brand=="CipherLab".toLowerCase()){
            return "CipherLab"
        }
        if (brand=="Intermec".toLowerCase()){
            return "Intermec"
        }
        if (brand=="Zebra".toLowerCase()){
            return "Zebra"
        }
        if (brand=="Newland".toLowerCase()){
            return "Newland"
        }

        return "Others"
    }
    @JvmStatic
    fun getModel():String{
        // Lower-cased only once the vendor matches
        val buildModel=Build.MODEL

        // CN51 is accepted under either of the two vendors. A substring match is enough, so a
        // model of "CN51-A" still gives "CN51"; the checks run in order and the first hit wins.
        if ((getVendor()=="Intermec"||getVendor()=="Honeywell")&&buildModel.toLowerCase().contains("CN51".toLowerCase())){
            return "CN51"
        }

        if (getVendor()=="Honeywell"&&buildModel.toLowerCase().contains("CT60".toLowerCase())){
            return "CT60"
        }

        if (getVendor()=="CipherLab"&&buildModel.toLowerCase().contains("RK25".toLowerCase())){
            return "RK25"
        }

        if (getVendor()=="Zebra"&&buildModel.toLowerCase().contains("TC70".toLowerCase())){
            return "TC70"
        }

        if (getVendor()=="Newland"&&buildModel.toLowerCase().contains("MT90".toLowerCase())){
            return "MT90"
        }

        // Also returned for a known vendor with an unlisted model, such as a Zebra device whose
        // model is "TC51".
        return "Others"
    }
}
