package unnamed

/**
 * The note detail and feed loaders name the department store DepartmentRepository; it is
 * DepartmentInfoRepository.
 */
typealias DepartmentRepository = DepartmentInfoRepository
