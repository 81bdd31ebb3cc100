// Stand-in for a device library (obfuscated package Q3): a device and its owner.
package Q3

class b_2

class c_2
