/*
 * Maps an integer code to a platform; fromCode gives null for an unknown code.
 */
package cn.briletia.gumpert.advertisment.thirdparty

enum class SdkPlatform(val code: Int) {
    TT(1), GDT(2);

    companion object {
        fun fromCode(code: Int) = values().firstOrNull { it.code == code }
    }
}
