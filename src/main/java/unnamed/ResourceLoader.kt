package unnamed

import java.io.InputStream

class ResourceLoader {

    /**
     * 자원을 로드하기 위한 시도 우선순위
     * 1. ResourceLoader.class에 접근할 수 있는 클래스 로더를 가져옴.
     * 2. 파라미터로 주어진 자원경로를 찾을 수 있다면 리턴
     * 3. 자원이 없거나 클래스 로더가 없다면 ClassLoader.getSystemResourceAsStream(...)을 호출하여 자원 경로를 찾아 리턴
     * */
    fun getResourceStream(path: String): InputStream? {
        // May be null, so the system loader below is the fallback.
        val classLoader = ResourceLoader::class.java.classLoader
        var resource: InputStream?
        if (classLoader != null) {
            resource = classLoader.getResourceAsStream(path)
            if (resource != null) return resource
        }
        // Reached when the class loader is null or did not find the path.
        resource = ClassLoader.getSystemResourceAsStream(path)
        // Null when neither loader finds the resource.
        return resource
    }
}
