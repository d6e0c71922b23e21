/*
 * Holds the SDK configuration and builds it. Builder collects the values, and several setters
 * write straight to SdkPreferences or shared preferences when they are called, so those values are
 * saved even if build is never called. The Parcelable code writes and reads the fields in the same
 * order; context is not parcelled and comes back null. The listener lives in a companion field
 * shared by all instances, so each construction, including one from a parcel, replaces it.
 * validate checks the license key first and then the saved endpoint.
 */
package net.torrerio.sdk

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.preference.PreferenceManager
import android.text.TextUtils
import app.dbtasks.SharedValues

class TorrerioOptions : Parcelable {
    /**
     * Null for instances created from a parcel, so validate then passes null to
     * getWebServiceEndpoint.
     */
    val context: Context?
    val licenseKey: String?
    val priority: Int
    val dialogTitle: String?
    val dialogMessage: String?
    val dialogPositive: String?
    val dialogNegative: String?
    val dialogTypeFace: String?
    val promotionChannelName: String?
    val appPrefix: String?
    val vSkorEnabled: Boolean

    /**
     * Reads the shared companion field, so it returns the listener of the most recently
     * constructed instance, not necessarily this one's.
     */
    val listener: DataUsageListener?
        get() = dataUsageListener


    val numberOfDelayDays: Int

    /**
     * Also replaces the shared listener for every instance.
     */
    private constructor(context: Context, licenseKey: String?, priority: Int, listener: DataUsageListener?, dialogTitle: String?, dialogMessage: String?, dialogPositive: String?, dialogNegative: String?, dialogTypeFace: String?, promotionChannelName: String?, appPrefix: String?, vSkorEnabled: Boolean, numberOfDelayDays: Int) {
        this.context = context
        this.licenseKey = licenseKey
        this.priority = priority
        dataUsageListener = listener
        this.dialogTitle = dialogTitle
        this.dialogMessage = dialogMessage
        this.dialogPositive = dialogPositive
        this.dialogNegative = dialogNegative
        this.dialogTypeFace = dialogTypeFace
        this.promotionChannelName = promotionChannelName
        this.appPrefix = appPrefix
        this.vSkorEnabled = vSkorEnabled
        this.numberOfDelayDays = numberOfDelayDays
    }

    /**
     * Reads must match the order in writeToParcel exactly; adding or moving a field means changing
     * both.
     */
    protected constructor(`in`: Parcel, listener: DataUsageListener?) {
        dataUsageListener = listener
        context = null

        licenseKey = `in`.readString()
        priority = `in`.readInt()
        dialogTitle = `in`.readString()
        dialogMessage = `in`.readString()
        dialogPositive = `in`.readString()
        dialogNegative = `in`.readString()
        dialogTypeFace = `in`.readString()
        promotionChannelName = `in`.readString()
        appPrefix = `in`.readString()
        // The flag is parcelled as 1 or 0.
        vSkorEnabled = `in`.readInt() == 1
        numberOfDelayDays = `in`.readInt()
    }

    @Throws(LicenseException::class, WebServiceEndpointException::class)
    fun validate() {
        // Throws LicenseException when the key is null or empty; only then is the endpoint
        // checked.
        if (!TextUtils.isEmpty(licenseKey)) {
            val webServiceEndpoint = SdkPreferences.getInstance()!!.getWebServiceEndpoint(context)
            if (!TextUtils.isEmpty(webServiceEndpoint)) {

                // An endpoint ending in "/" passes, and one without it throws; a missing endpoint
                // throws with the other message.
                if (!webServiceEndpoint!!.endsWith("/"))
                    throw WebServiceEndpointException("WebService Endpoint does not contain forward slash at the end. WebService path must end with a forward slash at the end(xxx.xxx.net/).")
            } else {
                throw WebServiceEndpointException("WebService Endpoint is null or empty. Please pass the correct webService endpoint key.")
            }

        } else {
            throw LicenseException("License key not found. In strings.xml, add the following element : <string name=\"torrerio_license_key\">your_license_key</string>")
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(licenseKey)
        dest.writeInt(priority)
        dest.writeString(dialogTitle)
        dest.writeString(dialogMessage)
        dest.writeString(dialogPositive)
        dest.writeString(dialogNegative)
        dest.writeString(dialogTypeFace)
        dest.writeString(promotionChannelName)
        dest.writeString(appPrefix)
        dest.writeInt(if (vSkorEnabled) 1 else 0)
        dest.writeInt(numberOfDelayDays)
    }


    /**
     * Stores the application context; priority defaults to 0 and the delay days default to 3 until
     * a setter changes them.
     */
    class Builder(context: Context) {
       private val context: Context
       private var licenseKey: String? = null
       private var dialogTitle: String? = null
       private var dialogMessage: String? = null
       private var dialogPositive: String? = null
       private var dialogNegative: String? = null
       private var dialogTypeFace: String? = null
       private var promotionChannelName: String? = null
       private var appPrefix: String? = null
       private var numberOfDelayDays: Int
       private var priority: Int
       @JvmField
       var listener: DataUsageListener? = null

        init {
            this.context = context.applicationContext
            priority = 0
            numberOfDelayDays = 3
        }

        @Throws(LicenseException::class)
        fun setLicenseKey(licenseKey: String): Builder {
            if (!TextUtils.isEmpty(licenseKey)) {
                // The key is saved to preferences at once, before build.
                SdkPreferences.getInstance()!!.setLicenseKey(context, licenseKey)
                this.licenseKey = licenseKey
            } else {
                throw LicenseException("License key not found. In strings.xml, add the following element : <string name=\"torrerio_license_key\">your_license_key</string>")
            }
            return this
        }

        @Deprecated("")
        fun setAppcode(appcode: Int): Builder {
            return this
        }

        @Throws(WebServiceEndpointException::class)
        fun setWebServiceEndpoint(webServiceEndpoint: String): Builder {
            if (!TextUtils.isEmpty(webServiceEndpoint)) {
                // The trailing slash is checked before saving, so nothing is stored when the check
                // fails.
                if (!webServiceEndpoint.endsWith("/")) {
                    throw WebServiceEndpointException("WebService Endpoint does not contain forward slash at the end. WebService path must end with a forward slash at the end(xxx.xxx.net/).")
                }
                SdkPreferences.getInstance()!!.setWebServiceEndpoint(context, webServiceEndpoint)
            } else {
                throw WebServiceEndpointException("WebService Endpoint is null or empty. Please pass the correct webService endpoint key.")
            }
            return this
        }

        @Throws(WebServiceEndpointException::class)
        fun setWebServiceEndpoint(): Builder {
            val key = "NedEn]16WLo9AqnR2GR1Q+X3LxO9Kc3CfDmGrYYB3vGRZw+h4="
            var webserviceEndpoint = ""
            // The built-in string is split at "]"; only when there are exactly two parts is the
            // second Base64-decoded and decrypted. Otherwise the endpoint stays empty and the
            // method throws.
            val key_arr = key.split("]")
            if (key_arr.size == 2) {
                val decrypt = CryptoUtil.decrypt(android.util.Base64.decode(key_arr[1], android.util.Base64.DEFAULT))
                val webserviceEndpoint_token = decrypt?.let { String(it) }
                // SharedValues.token is set only if it is still null; an existing token is kept.
                if (SharedValues.token == null) {
                    SharedValues.token = webserviceEndpoint_token
                }
                // If decryption returns null, this throws NullPointerException rather than
                // WebServiceEndpointException.
                webserviceEndpoint = webserviceEndpoint_token!!
            }
            if (!TextUtils.isEmpty(webserviceEndpoint)) {
                if (!webserviceEndpoint.endsWith("/")) {
                    throw WebServiceEndpointException("WebService Endpoint does not contain forward slash at the end. WebService path must end with a forward slash at the end(xxx.xxx.net/).")
                }
                SdkPreferences.getInstance()!!.setWebServiceEndpoint(context, webserviceEndpoint)
            } else {
                throw WebServiceEndpointException("WebService Endpoint was not able to set correctly. Please connect with Acme representative.")
            }
            return this
        }

        @Throws(IndexOutOfBoundsException::class)
        fun setPriority(priority: Int): Builder {
            // The range is inclusive: 1 and 10000 are accepted, and 0 or 10001 throw. Without this
            // call, build uses the default of 0.
            if(priority >= 1 && priority <= 10000){
                SdkPreferences.getInstance().setMyPriority(context, priority)
                this.priority = priority
            }else {
                throw IndexOutOfBoundsException("Priority parameter should be in range [1-10000]. Please enter a valid priority.")
            }
            return this
        }

        fun setListener(listener: DataUsageListener): Builder {
            this.listener = listener
            return this
        }

        fun setDataUsageDialogShowed(dataUsageDialogShowed: Boolean): Builder {
            // Written to preferences at once.
            SdkPreferences.getInstance().setDataUsagePage(context, dataUsageDialogShowed)
            return this
        }

        fun setNeverAskedPermission(neverAskedPermission: Boolean): Builder {
            try {
                // Written with apply, so the save finishes in the background; any exception is
                // printed and ignored.
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit()
                        .putBoolean(
                                "neverAskPermission",
                                neverAskedPermission
                        )
                        .apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return this
        }

        fun setDialogTitle(dialogTitle: String): Builder {
            this.dialogTitle = dialogTitle
            return this
        }

        fun setDialogMessage(dialogMessage: String): Builder {
            this.dialogMessage = dialogMessage
            return this
        }

        fun setDialogPositive(dialogPositive: String): Builder {
            this.dialogPositive = dialogPositive
            return this
        }

        fun setDialogNegative(dialogNegative: String): Builder {
            this.dialogNegative = dialogNegative
            return this
        }

        fun setDialogTypeFace(dialogTypeFace: String): Builder {
            this.dialogTypeFace = dialogTypeFace
            return this
        }

        fun setPromotionChannelName(promotionChannelName: String?): Builder {
            var promotionChannelName = promotionChannelName
            // Null or empty becomes "Promotions", and that value is both saved and kept.
            if (TextUtils.isEmpty(promotionChannelName)) promotionChannelName =
                "Promotions"
            SdkPreferences.getInstance().setPromotionChannelName(context, promotionChannelName)
            this.promotionChannelName = promotionChannelName
            return this
        }

        fun setAppPrefix(appPrefix: String?): Builder {
            // A null or empty prefix is ignored and keeps any value set earlier.
            if (TextUtils.isEmpty(appPrefix)) return this
            SdkPreferences.getInstance().setAppPrefix(context, appPrefix)
            this.appPrefix = appPrefix
            return this
        }

        fun setNumberOfDelays(numberOfDelays: Int): Builder {
            // No range check is made here.
            numberOfDelayDays = numberOfDelays
            return this
        }

        fun build(): TorrerioOptions {
            // vSkorEnabled is always false for built instances, and this construction replaces the
            // shared listener.
            return TorrerioOptions(
                context,
                licenseKey,
                priority,
                listener,
                dialogTitle,
                dialogMessage,
                dialogPositive,
                dialogNegative,
                dialogTypeFace,
                promotionChannelName,
                appPrefix,
                false,
                numberOfDelayDays
            )
        }
    }

    companion object {
        /**
         * One slot for every instance; each constructor overwrites it.
         */
        private var dataUsageListener: DataUsageListener? = null

        @JvmField
        val CREATOR: Parcelable.Creator<TorrerioOptions> = object : Parcelable.Creator<TorrerioOptions> {
            override fun createFromParcel(`in`: Parcel): TorrerioOptions {
                // A recreated instance takes whatever listener the last constructed instance set.
                return TorrerioOptions(`in`, dataUsageListener)
            }

            override fun newArray(size: Int): Array<TorrerioOptions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
