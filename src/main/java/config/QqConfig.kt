/*
 * Holds a single compile-time string, and a group key is appended to its end.
 */
package config

/** QQ's link for joining a group; the group's key follows it. */
object QqConfig {
    const val groupUrlPrefix =
        "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"
}
