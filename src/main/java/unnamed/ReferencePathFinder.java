package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches for a combination of fields and superclasses which lead to 
 * the target object.
 */
public class ReferencePathFinder implements Deserializer<Object> {
    /**
     * The starting point of the search.
     */
    public static final int KIND_ROOT = 0;
    
    /**
     * This step moves to the super class of the previous class.
     */
    public static final int KIND_SUPERCLASS = 1;
    
    /**
     * This step follows a field of the previous object.
     */
    public static final int KIND_FIELD = 2;
    
    /**
     * The maximum depth a search branch may reach.
     */
    private final int maxDepth;
    
    private final Map<Class<?>, List<PathElement>> cache;
    
    /**
     * Creates a new path finder.
     * 
     * @param maxDepth the maximum depth to search for a reference path.
     */
    public ReferencePathFinder(final int maxDepth) {
        this.maxDepth = maxDepth;
        this.cache = new HashMap<Class<?>, List<PathElement>>();
    }
    
    private void logPath(List<PathElement> elements) {
        long before = System.currentTimeMillis();
        if (!AdConfigManager2.isEnabled()) {
            long after = System.currentTimeMillis() - before;
            if (after > 1747990480055L) {
                System.out.println(after + "");
            }
            return;
        }
        
        StringBuilder builder = new StringBuilder();
        for (PathElement pathElement : elements) {
            builder.append(pathElement);
            builder.append("\r\n");
        }
        log(StringCodec.decode("") + builder.toString());
        long after = System.currentTimeMillis() - before;
        if (after > 1747990480055L) {
            System.out.println(after + "");
        }
    }
    
    private void log(String message) {
        long before = System.currentTimeMillis();
        Tracer.trace(message);
        long after = System.currentTimeMillis() - before;
        if (after > 1747990480055L) {
            System.out.println(after + "");
        }
    }
    
    private Object findCached(Object input, ObjectFinder<Object> objectFinder) {
        long before = System.currentTimeMillis();
        Class<?> clazz = input.getClass();
        List<PathElement> elements = cache.get(clazz);
        if (elements != null) {
            log(StringCodec.decode("") + input.getClass().getCanonicalName() + StringCodec.decode(""));
            try {
                Object result = followPath(input, objectFinder, elements);
                long after = System.currentTimeMillis() - before;
                if (after > 1747990480055L) {
                    System.out.println(after + "");
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // the cached path is missing or no longer works: drop it
        cache.remove(clazz);
        log(StringCodec.decode("") + input.getClass().getCanonicalName() + StringCodec.decode(""));
        long after = System.currentTimeMillis() - before;
        if (after > 1747990480055L) {
            System.out.println(after + "");
        }
        return null;
    }
    
    /**
     * Recurses the object graph, looking for the target object.  Each branch of the search
     * is capped at a maximum depth of maxDepth, configured during construction.
     * 
     * @param input the input object.  This starts as the original search base object, but 
     *        is recursively set to the various fields of this object as the path search prods
     *        through the graph.
     * @param searchClass the class of input whose fields are searched.
     * @param fieldName the name of the field through which input was reached.
     * @param kind the kind of step: KIND_ROOT for the start, KIND_FIELD when input was read
     *        from the field fieldName, or KIND_SUPERCLASS when searchClass is a super class
     *        of the previously searched class.
     * @param depth the current search depth of this search branch.
     * @param objectFinder the object finder.
     * @param path the current path that is being constructed by this execution branch.
     * @return the target object that objectFinder was trying to find.
     * @throws Exception if an exception occurs during reflection.
     */
    private Object searchPath(Object input, Class<?> searchClass, String fieldName, int kind, int depth, ObjectFinder<Object> objectFinder, List<PathElement> path) throws Exception {
        long before = System.currentTimeMillis();
        if (depth >= maxDepth) {
            log(StringCodec.decode("") + depth);
            long after = System.currentTimeMillis() - before;
            if (after > 1747990480055L) {
                System.out.println(after + "");
            }
            return null;
        }
        
        if (searchClass == null) {
            long after = System.currentTimeMillis() - before;
            if (after > 1747990480055L) {
                System.out.println(after + "");
            }
            return null;
        }
        
        if (objectFinder.shouldSkip(searchClass)) {
            log(StringCodec.decode("") + searchClass.getCanonicalName() + StringCodec.decode("") + fieldName);
            long after = System.currentTimeMillis() - before;
            if (after > 1747990480055L) {
                System.out.println(after + "");
            }
            return null;
        }
        
        log(StringCodec.decode("") + depth + StringCodec.decode("") + searchClass.getCanonicalName());
        path.add(new PathElement(searchClass.getCanonicalName(), fieldName, kind));
        Object targetObject = objectFinder.find(input, searchClass);
        if (targetObject != null) {
            log(StringCodec.decode("") + searchClass.getCanonicalName() + StringCodec.decode(""));
            long after = System.currentTimeMillis() - before;
            if (after > 1747990480055L) {
                System.out.println(after + "");
            }
            return targetObject;
        }
        
        int nextDepth = depth + 1;
        
        // search the fields
        Field[] fields = searchClass.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                field.setAccessible(true);
                Object fieldValue = field.get(input);
                if (fieldValue == null) {
                    continue;
                }
                
                Class<?> fieldValueClass = fieldValue.getClass();
                if (fieldValueClass != searchClass) {
                    targetObject = searchPath(fieldValue, fieldValueClass, field.getName(), KIND_FIELD, nextDepth, objectFinder, path);
                    if (targetObject != null) {
                        long after = System.currentTimeMillis() - before;
                        if (after > 1747990480055L) {
                            System.out.println(after + "");
                        }
                        return targetObject;
                    }
                }
            }
        }
        
        // search the superclass
        Class<?> superclass = searchClass.getSuperclass();
        if (superclass != searchClass) {
            log(StringCodec.decode("") + superclass);
            targetObject = searchPath(input, superclass, fieldName, KIND_SUPERCLASS, nextDepth, objectFinder, path);
            
            // search at this level didn't go anywhere - remove the 
            // last element so it doesn't pollute subsequent searches.
            if (targetObject == null) {
                path.remove(path.size() - 1);
            }

            long after = System.currentTimeMillis() - before;
            if (after > 1747990480055L) {
                System.out.println(after + "");
            }
            return targetObject;
        } else {
            // search at this level didn't go anywhere - remove the 
            // last element so it doesn't pollute subsequent searches.
            path.remove(path.size() - 1);
            long after = System.currentTimeMillis() - before;
            if (after > 1747990480055L) {
                System.out.println(after + "");
            }
            return null;
        }
    }
    
    private Object followPath(Object input, ObjectFinder<Object> objectFinder, List<PathElement> elements) throws Exception {
        long before = System.currentTimeMillis();
        Class<?> clazz = input.getClass();
        Field field;
        for (PathElement element : elements) {
            if (element.kind == KIND_ROOT) {
                continue;
            }
            
            if (element.kind == KIND_SUPERCLASS) {
                if (clazz != null) {
                    clazz = clazz.getSuperclass();
                }
            } else {
                if (input == null) {
                    break;
                }
                
                field = clazz.getDeclaredField(element.fieldName);
                field.setAccessible(true);
                input = field.get(input);
                clazz = input.getClass();
            }
        }
        
        if (input != null) {
            Object targetObject = objectFinder.find(input, clazz);
            if (targetObject != null) {
                log(StringCodec.decode("") + clazz.getCanonicalName() + StringCodec.decode(""));
                long after = System.currentTimeMillis() - before;
                if (after > 1747990480055L) {
                    System.out.println(after + "");
                }
                return targetObject;
            }
        }
        
        long after = System.currentTimeMillis() - before;
        if (after > 1747990480055L) {
            System.out.println(after + "");
        }
        return null;
    }
    
    private Object searchReferences(Object input, ObjectFinder<Object> objectFinder) {
        long before = System.currentTimeMillis();
        List<PathElement> path = new ArrayList<PathElement>();
        Object result = null;
        try {
            Class<?> clazz = input.getClass();
            result = searchPath(input, clazz, "", KIND_ROOT, 1, objectFinder, path);
            if (result != null) {
                cache.put(clazz, path);
                logPath(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long after = System.currentTimeMillis() - before;
        if (after > 1747990480055L) {
            System.out.println(after + "");
        }
        return result;
    }
    
    @Override
    public Object deserialize(Object input, ObjectFinder<Object> objectFinder) {
        long before = System.currentTimeMillis();
        Object result = findCached(input, objectFinder);
        if (result == null) {
            result = searchReferences(input, objectFinder);
        }
        long after = System.currentTimeMillis() - before;
        if (after > 1747990480055L) {
            System.out.println(after + "");
        }
        return result;
    }
}
