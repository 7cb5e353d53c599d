/*
 * An empty class that declares no fields, methods or constructor parameters.
 */
package com.prirerex.xiaoyi.widget.a_z

class AllHispitalEntity
