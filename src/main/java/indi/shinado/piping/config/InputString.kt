package indi.shinado.piping.config

/**
 * Texts the console plugins type out.
 */
object InputString {
    const val LOG = """[ 0.000000] Booting kernel on physical CPU 0x0
[ 0.000000] Machine model: ARIS terminal
[ 0.004211] Memory: 3841MB available
[ 0.012874] Mounting /system ... ok
[ 0.018320] Mounting /data ... ok
[ 0.021977] init: starting service 'netd'
[ 0.025503] init: starting service 'surfaceflinger'
[ 0.031245] wlan0: link becomes ready
[ 0.036612] battery: status=charging level=87
[ 0.042090] sensors: accelerometer online
[ 0.048731] sensors: gyroscope online
[ 0.053318] gps: fix acquired, 9 satellites
[ 0.059862] crypto: AES-256 engine ready
[ 0.064207] firewall: 128 rules loaded
[ 0.070119] uplink: handshake complete
[ 0.075548] scanner: 0 threats found
[ 0.081973] system: all modules loaded
[ 0.086402] aris: console ready"""
}
