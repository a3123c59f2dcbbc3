/*
 * Resolution runs on the first call, using that continuation's class loader, and every later call
 * reuses the cached Method handles whichever continuation is passed. Each lookup then chains three
 * reflective calls: class to module, module to descriptor, and descriptor to name.
 */
package unnamed

import java.lang.reflect.Method

/**
 * Looks up the module name of a continuation's class through reflection;
 * [EMPTY] is cached when the module API is not available.
 */
internal object ContinuationModuleResolver {

    private class ModuleReflection(
        val getModuleMethod: Method?,
        val getDescriptorMethod: Method?,
        val nameMethod: Method?
    )

    private val EMPTY = ModuleReflection(null, null, null)

    private var cachedModuleInfo: ModuleReflection? = null
    fun getModuleName(continuation: BaseContinuation): String? {
        // The cache is checked first, so resolveModuleInfo runs only while nothing has been stored
        // yet.
        val info = cachedModuleInfo ?: resolveModuleInfo(continuation)
        if (info === EMPTY) return null
        // Each step returns null if its call yields null; an unnamed module has no descriptor, so
        // in that case the name comes back null.
        val module = info.getModuleMethod?.invoke(continuation.javaClass) ?: return null
        val moduleDescriptor = info.getDescriptorMethod?.invoke(module) ?: return null
        return info.nameMethod?.invoke(moduleDescriptor) as? String
    }

    private fun resolveModuleInfo(continuation: BaseContinuation): ModuleReflection {
        try {
            val getModuleMethod: Method = Class::class.java.getDeclaredMethod("getModule")
            val moduleClass: Class<*> = continuation.javaClass.classLoader.loadClass("java.lang.Module")
            val getDescriptorMethod: Method = moduleClass.getDeclaredMethod("getDescriptor")
            val moduleDescriptorClass: Class<*> = continuation.javaClass.classLoader.loadClass("java.lang.module.ModuleDescriptor")
            val nameMethod: Method = moduleDescriptorClass.getDeclaredMethod("name")
            return ModuleReflection(getModuleMethod, getDescriptorMethod, nameMethod).also {
                cachedModuleInfo = it
            }
        } catch (e: Exception) {
            // Any exception, such as a runtime without java.lang.Module, caches EMPTY so the
            // failed lookup is not tried again.
            return EMPTY.also { cachedModuleInfo = it }
        }
    }
}
